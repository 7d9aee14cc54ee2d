/*
 * Exercises selection bookkeeping. SelectedSlotsList merges slots with the same number by uniting
 * their lines, and evaluate reports whether the selected slots share a card type and a line set.
 * SelectedItemsList keeps one of each distinct item. List equality holds when the same slots are
 * present in any order, whatever their lines.
 */
package shiva.nm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SelectionTest {

  private static SelectedSlot slot(int number, String card, int[] lines) {
    SelectedSlot slot = new SelectedSlot(number, card);
    for (int i = 0; i < lines.length; i++)
      slot.addLine(new SelectedLine(lines[i], "line" + lines[i]));
    return slot;
  }

  @Test
  public void slotsMergeLinesAndEvaluateWhatTheyShare() {
    SelectedSlotsList list = new SelectedSlotsList();
    // A list with no slots evaluates to EMPTY.
    assertEquals(SelectedSlotsList.EMPTY, list.evaluate());
    assertTrue(list.addSlot(slot(1, "T1", new int[] { 3 })));
    assertTrue(list.addSlot(slot(1, "T1", new int[] { 1 })));
    assertFalse(list.addSlot(slot(1, "T1", new int[] { 1, 3 })));
    assertFalse(list.addSlot(null));
    assertEquals(1, list.getCount());

    assertTrue(list.addSlot(slot(2, "T1", new int[] { 3, 1 })));
    // Slots 1 and 2 are both T1 with lines {1, 3}, so both flags are set together.
    assertEquals(SelectedSlotsList.CARDS_EQUAL | SelectedSlotsList.LINES_EQUAL, list.evaluate());
    assertTrue(list.addSlot(slot(3, "E1", new int[] { 1 })));
    assertEquals(SelectedSlotsList.NOT_EQUAL, list.evaluate());

    SelectedSlotsList other = new SelectedSlotsList();
    other.addSlot(slot(3, "E1", new int[0]));
    other.addSlot(slot(2, "T1", new int[0]));
    other.addSlot(slot(1, "T1", new int[0]));
    assertTrue(list.equals(other));

    // Removing a slot that carries lines removes only those lines, so slot 1 stays with one line;
    // a line the slot lacks gives false; a slot with no lines removes the whole slot.
    assertTrue(list.removeSlot(slot(1, "T1", new int[] { 3 })));
    assertEquals(1, ((SelectedSlot) list.elements().nextElement()).getCount());
    assertFalse(list.removeSlot(slot(2, "T1", new int[] { 7 })));
    assertTrue(list.removeSlot(slot(3, "E1", new int[0])));
    assertEquals(2, list.getCount());
    assertFalse(list.equals(other));
  }

  @Test
  public void itemsListKeepsOneOfEachHotspot() {
    SelectedItemsList items = new SelectedItemsList();
    // An item equal in type, number and name is refused, while a different number or a
    // SelectedLine with the same number and name counts as new.
    assertTrue(items.addItem(new SelectedHotspot(1, "power")));
    assertFalse(items.addItem(new SelectedHotspot(1, "power")));
    assertTrue(items.addItem(new SelectedHotspot(2, "power")));
    assertTrue(items.addItem(new SelectedLine(1, "power")));
    assertEquals(3, items.getCount());
    assertTrue(items.contains(new SelectedHotspot(2, "power")));
    assertTrue(items.removeItem(new SelectedHotspot(1, "power")));
    assertFalse(items.removeItem(new SelectedHotspot(1, "power")));
    SelectedItemsList same = new SelectedItemsList();
    same.addItem(new SelectedLine(1, "power"));
    same.addItem(new SelectedHotspot(2, "power"));
    // Equality ignores the order in which the items were added.
    assertTrue(items.equals(same));
  }
}
