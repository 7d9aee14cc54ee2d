/*
 * Tests Helpers. addError builds ErrorList entries from bundle keys, with or without an argument.
 * The section helpers convert between names such as "Port12" and zero-padded numbers.
 */
package shiva.nm.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.pelberel.resources.manager.ResUtil;

import shiva.nm.device.AgentDevice;
import shiva.nm.core.ErrorList;
import shiva.nm.primitives.ConInt;

public class HelpersTest {

  @Test
  public void addErrorTakesItsTextFromTheBundles() {
    // Registering the bundle lets the keys used below resolve to text.
    ResUtil.registerBundle("TestBundle");
    ErrorList errors = new ErrorList();
    AgentDevice device = new AgentDevice("router1", "public");
    Helpers.addError(errors, device, "IDS_BAD_VALUE", 70000);
    Helpers.addError(errors, device, "IDS_YES");
    assertEquals(2, errors.size());
    assertEquals("Value 70000 is out of range", errors.elementAt(0).getError().map());
    // After the first line of the error text, each entry shows the device host, a tab and the
    // message.
    assertEquals("router1\tYes\n", errors.toString().substring(errors.toString().indexOf('\n') + 1));
  }

  @Test
  public void sectionNumbersAndNamesRoundTrip() {
    String number = Helpers.getSectionNumber("Port12");
    // The number is padded to three digits, and getSectionName places it before any ":" part.
    assertEquals("012", number);
    assertEquals("Port12", Helpers.getSectionName("Port", new ConInt(number)));
    assertEquals("Line3:Options", Helpers.getSectionName("Line:Options", new ConInt("3")));
    // A "*" instead of a number gives "0".
    assertEquals("0", Helpers.getSectionNumber("Line*", "Line"));
    assertEquals("3", Helpers.getSectionNumber("Line3:Options", "Line"));
    // Without a number there is no section name.
    assertNull(Helpers.getSectionName("Port", null));
  }
}
