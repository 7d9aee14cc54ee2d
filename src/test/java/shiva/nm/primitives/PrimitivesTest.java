/*
 * Tests the primitive value types. These parse from strings and check ranges and formats through
 * isValid, and isAssigned reports whether the current value is valid. Values format through
 * toString or lookup. combine passes two primitives in a Vector to CombinePrimitives, which
 * returns one primitive that stands for both: it is tristate when they differ and null when their
 * limits cannot be joined. UpdatePrimitives writes the combined value back into the members.
 */
package shiva.nm.primitives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class PrimitivesTest {

  private static Vector vector(Object a, Object b) {
    Vector v = new Vector();
    v.addElement(a);
    v.addElement(b);
    return v;
  }

  private static Primitive combine(Primitive a, Primitive b) {
    return new CombinePrimitives().action(null, vector(a, b));
  }

  @Test
  public void parseValidateFormatAndCombine() {
    ConInt port = new ConInt("80", 1, 100);
    assertTrue(port.isAssigned());
    // "eighty" does not parse, so the value stays 80.
    port.init("eighty");
    assertEquals("80", port.toString());
    // 200 lies outside 1..100, so the primitive becomes unassigned until a value in range is set.
    port.setValue(200);
    assertFalse(port.isAssigned());
    port.setValue(99);
    assertTrue(port.isAssigned());

    YesNo answer = new YesNo("yes");
    assertEquals("Yes", answer.lookup());
    assertTrue(answer.isTrue());

    assertTrue(new IPAddress("10.1.2.3").isAssigned());
    assertFalse(new IPAddress("10.1.2").isAssigned());

    // Equal members give a combined value that is not tristate; different ones make it tristate.
    assertFalse(((Primitive) combine(new ConInt("5", 1, 10), new ConInt("5", 1, 10))).isTristate());
    Primitive differ = combine(new ConInt("5", 1, 10), new ConInt("6", 1, 10));
    assertEquals("tristate", differ.toString());

    assertTrue(combine(new ConString("x", 0, 9), new ConString(null, 0, 9)).isTristate());
    assertFalse(combine(new ConString(null, 0, 9), new ConString(null, 0, 9)).isTristate());
  }

  @Test
  public void combiningKeepsTheMembersLimitsAndUpdatingPushesTheValue() {
    ConInt first = new ConInt("80", 1, 100);
    ConInt second = new ConInt("5", 1, 50);
    ConInt combined = (ConInt) combine(first, second);
    // The combined limits are the overlap of the members' limits: 1..100 and 1..50 give 1..50, and
    // the members keep their own.
    assertEquals("1..50", combined.getLimits().toString());
    assertEquals("1..100", first.getLimits().toString());
    assertTrue(first.isAssigned());
    // 1..10 and 20..90 do not overlap, so nothing can be combined.
    assertNull(combine(new ConInt("5", 1, 10), new ConInt("50", 20, 90)));

    combined.setValue(7);
    // The combined value 7 is written into every member.
    new UpdatePrimitives().action(combined, vector(first, second));
    assertEquals(7, first.getValue());
    assertEquals(7, second.getValue());
    combined.setTristate(true);
    // A tristate combined value pushes nothing, so first keeps 7.
    combined.update(vector(first, new ConInt("9", 1, 10)));
    assertEquals(7, first.getValue());
  }

  @Test
  public void numbersTakeTheirDefaultsUnassigned() {
    // A null string takes the default 4 but leaves the value unassigned and modified.
    ConInt withDefault = new ConInt(null, 0, 10, 4);
    assertEquals(4, withDefault.getValue());
    assertFalse(withDefault.isAssigned());
    assertTrue(withDefault.isModified());
    // 4294967295 is the upper limit of 0..2^32-1, so one more is out of range.
    ConLong counter = new ConLong("4294967295", 0L, 4294967295L);
    assertTrue(counter.isAssigned());
    counter.setValue(4294967296L);
    assertFalse(counter.isAssigned());
    Bool flag = new Bool(true);
    assertTrue(flag.isTrue());
    flag.setValue(false);
    assertEquals("0", flag.toString());
    assertFalse(new EditFlag("1").isModified());
  }

  @Test
  public void addressesRejectBroadcastNetworkAndClasslessAddresses() {
    // The empty string passes the plain address check but not the mandatory one.
    IPAddress ip = new IPAddress("");
    assertTrue(ip.isValid(""));
    assertTrue(ip.isValid("192.168.1.7"));
    // Broadcast addresses with a host part of all ones, network addresses with all zeros, the
    // multicast address and an octet above 255 are all rejected.
    assertFalse(ip.isValid("192.168.1.255"));
    assertFalse(ip.isValid("10.255.255.255"));
    assertFalse(ip.isValid("10.0.0.0"));
    assertFalse(ip.isValid("224.0.0.1"));
    assertFalse(ip.isValid("10.1.300.4"));
    assertFalse(new IPAddressMandatory("").isValid(""));
    assertFalse(new IPNetAddress("").isValid("172.16.255.255"));
    assertTrue(new IPBroadcastAddress("").isValid("0.0.0.0"));
    assertTrue(new IPNetMask("").isValid("255.255.255.0"));
    assertFalse(new IPNetMask("").isValid("255.0.255.0"));
    assertEquals("255.255.0.0", IPAddress.netMask(new IPAddress("172.16.4.4")).toString());
  }

  @Test
  public void hexAddressPadsAndTrims() {
    // A width of 10 is "0x" plus 8 hex digits, so a non-hex digit or a missing prefix fails.
    HexAddress hex = new HexAddress("0x0000001A", 10, "0x00000000");
    assertTrue(hex.isAssigned());
    assertFalse(hex.isValid("0x0000001G"));
    assertFalse(hex.isValid("000000001A"));
    // "1a" is uppercased and padded to eight digits, and the prefix is added; trimming removes the
    // prefix and the leading zeros, and 0x1A is 26.
    assertEquals("0x0000001A", hex.fillUpAndAddPrefix("1a"));
    assertEquals("A0", hex.trimAndRemovePrefix("0x000000A0"));
    assertEquals(26L, hex.toLong());
  }

  @Test
  public void numberRangesMustAscend() {
    // The ranges 1-3, 5 and 7-9 leave 6 out; 9 is larger than 8, and nothing is smaller than 1.
    NumberRangeString range = new NumberRangeString("1-3,5,7-9");
    assertTrue(range.isAssigned());
    assertTrue(range.contains(8));
    assertFalse(range.contains(6));
    assertTrue(range.containsLargerThan(8));
    assertFalse(range.containsSmallerThan(1));
    // Empty items, descending ranges, repeated values and a range with two dashes are rejected.
    assertFalse(range.isValid("1,,2"));
    assertFalse(range.isValid("5-3"));
    assertFalse(range.isValid("1-3,3"));
    assertFalse(range.isValid("1-2-3"));
  }

  @Test
  public void discreteRangesCountRankAndStep() {
    // The pairs 1..3 and 7..8 give five values; 0 is not among them, so the value is unassigned.
    ConDiscretInt discrete = new ConDiscretInt("0", new int[] { 1, 3, 7, 8 });
    assertFalse(discrete.isAssigned());
    assertEquals("[1, 2, 3, 7, 8]", discrete.allValues().toString());
    assertEquals(5, discrete.size());
    // rankOf and valueAt count from 1, and 7 is the fourth value; next(3) skips the gap to 7.
    assertEquals(4, discrete.rankOf(7));
    assertEquals(-1, discrete.rankOf(5));
    assertEquals(7, discrete.valueAt(4));
    assertEquals(7, discrete.next(3));
    // -10..10 holds 21 values, zero included.
    assertEquals(21, new ConDiscretInt("0", new int[] { -10, 10 }).size());
    assertEquals("[0, 5, 10]", new ConDiscretInt("5", 0, 10, 5).allValues().toString());
    assertEquals(11, new ConDiscretInt("5", 0, 10, 1).size());
    assertEquals("[0, 1, 2, 5, 6, 7]", new ConDiscretInt("5", 0, 8, 5, 2).allValues().toString());
    assertEquals("[-6, -5, -4, -3, -2, -1, 0]", Arrays.toString(new ConDiscretInt("-3", new int[] { -6, 0 }).getAllValues()));
  }

  @Test
  public void stringTablesShowBundleTextsAndCombineToTristate() {
    assertEquals("Telnet", new TCPServices().map("23"));
    assertEquals("No", new YesNo("no").lookup());
    ConStringTable table = new YesNo("maybe");
    // A key missing from the table shows as itself with "?", and a lookup of an unknown key leaves
    // no key set.
    assertEquals("maybe?", table.lookup());
    table.lookup("no such key");
    assertNull(table.getKey());
    YesNo first = new YesNo("yes");
    Primitive combined = combine(first, new YesNo("no"));
    assertEquals("tristate", combined.toString());
    // Combining leaves the members' own values unchanged.
    assertEquals("yes", first.toString());
    assertEquals("tristate", combine(new OctetString("AB", 0, 8), new OctetString("CD", 0, 8)).toString());
    // Octet strings print as hex bytes: 'A' is 41 and 'B' is 42.
    assertEquals("4142", new OctetString("AB", 0, 8).toString());
  }

  @Test
  public void listsAndTokenizersGiveTheRemainingText() {
    // The empty token between the commas counts, so there are four tokens.
    CharSepList list = new CharSepList("a,b,,c", ",");
    assertEquals(4, list.countTokens());
    assertEquals("a", list.nextToken());
    // The remaining text keeps the separator that follows the token just read.
    assertEquals(",b,,c", list.getRemaining());
    list.nextToken();
    list.nextToken();
    assertEquals("c", list.nextToken());
    assertEquals("", list.getRemaining());
    list.addEntry("d");
    // addEntry appends with the separator and marks the list as modified.
    assertEquals("a,b,,c,d", list.toString());
    assertTrue(list.isModified());
    MyStringTokenizer words = new MyStringTokenizer("show");
    words.nextToken();
    assertEquals("", words.getRemaining());
  }

  @Test
  public void timesParseWithAndWithoutLeadingZeros() {
    assertEquals(0, TimePart.withoutLeadingZero("0"));
    assertEquals(7, TimePart.withoutLeadingZero("07"));
    assertEquals("07", TimePart.withLeadingZero(7));
    assertTrue(new TimePart("59").isAssigned());
    // 24 is not a valid hour.
    assertFalse(new TimePartHours("0").isValid(24));
    // 86400 + 7200 + 180 + 4 = 93784 seconds, returned in milliseconds.
    assertEquals(93784000L, new ConTime("1 days, 2 hours, 3 minutes, 4 seconds").getTime());
  }

  @Test
  public void digitStringsAcceptOnlyDigits() {
    DigitsOnlyString digits = new DigitsOnlyString("123", 1, 4);
    assertTrue(digits.isAssigned());
    assertFalse(digits.isValid("12a"));
    assertFalse(digits.isValid(""));
    assertFalse(digits.isValid("12345"));
    // The empty string passes but null does not.
    DigitsOrEmptyString optional = new DigitsOrEmptyString("", 0, 4);
    assertTrue(optional.isValid(""));
    assertFalse(optional.isValid(null));
  }
}
