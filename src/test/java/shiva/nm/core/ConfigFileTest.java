/*
 * Exercises the INI-style ConfigFile parser on bracketed sections and name=value lines, including
 * case-insensitive lookup, "|" line continuation, quoting and backslash escapes. It also covers
 * editing, change tracking, writing back and the two diff directions. Each test builds a
 * ConfigFile from bytes, reads values through getExistingSection, and checks the change set from
 * getChangesAsByte against the full text from getFileAsByte. The tests share only read-only text
 * constants, so they do not depend on each other.
 */
package shiva.nm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class ConfigFileTest {

  /**
   * Covers an entry before any section, a quoted value, a value continued onto the next line by a
   * trailing "|", an escaped backslash, a blank line, and a comma list with one quoted item.
   */
  private static final String TEXT =
      "Orphan=before any section\n" +
      "[System]\n" +
      "Name=\"main router\"\n" +
      "Banner=line one |\n" +
      "line two\n" +
      "Path=c:\\\\dir\n" +
      "\n" +
      "[Pools]\n" +
      "InPools=\"pool a\",pool2\n";

  /**
   * The section is expected to exist; the value lookup is chained onto it without a check.
   */
  private static String value(ConfigFile cf, String section, String entry) {
    return cf.getExistingSection(section).getValue(entry);
  }

  @Test
  public void parsesEditsAndWritesBack() {
    ConfigFile cf = new ConfigFile(TEXT.getBytes());

    // Only bracketed sections are listed, in file order; the orphan line before [System] creates
    // no section and is not attached to System.
    assertEquals("[System, Pools]", cf.getAllSectionNames().toString());
    assertEquals("main router", value(cf, "System", "Name"));
    // Section and entry names match regardless of case, and the trailing "|" joins "line one "
    // with "line two".
    assertEquals("line one line two", value(cf, "system", "BANNER"));
    // The parsed text holds c:\\dir, because Java source doubles each backslash again, and the
    // parser turns the escaped pair into one backslash.
    assertEquals("c:\\dir", value(cf, "System", "Path"));
    // Quotes around a single list item are dropped, giving pool a,pool2.
    assertEquals("pool a,pool2", value(cf, "Pools", "InPools"));
    assertNull(value(cf, "System", "Orphan"));
    assertFalse(cf.isModified());

    ConfigSection system = cf.getSection("System");
    system.setLine("Name", "backup router");
    // Mixes quotes, a backslash and a trailing "|", so the reparse below proves that writing
    // escapes all three and reading restores them.
    system.setLine("Quote", "say \"hi\" \\o/ |");
    assertTrue(cf.isModified());
    // The change set holds only modified sections and lines: Name is written quoted because it
    // contains a space, while the unchanged Banner and the untouched Pools section are left out.
    String changes = new String(cf.getChangesAsByte());
    assertTrue(changes, changes.contains("[System]"));
    assertTrue(changes, changes.contains("Name=\"backup router\""));
    assertFalse(changes, changes.contains("Banner"));
    assertFalse(changes, changes.contains("[Pools]"));

    String written = new String(cf.getFileAsByte());
    // The full write keeps the list's original quoting.
    assertTrue(written, written.contains("InPools=\"pool a\",pool2"));
    ConfigFile again = new ConfigFile(written.getBytes());
    assertEquals("backup router", value(again, "System", "Name"));
    assertEquals("say \"hi\" \\o/ |", value(again, "System", "Quote"));
    assertEquals("line one line two", value(again, "System", "Banner"));
    assertEquals("c:\\dir", value(again, "System", "Path"));
    assertEquals("pool a,pool2", value(again, "Pools", "InPools"));
    // Writing the reparsed file gives identical text, so write, parse and write is stable.
    assertEquals(written, new String(again.getFileAsByte()));
  }

  @Test
  public void removedSectionsAreReportedUntilChangesAreCleared() {
    ConfigFile cf = new ConfigFile(TEXT.getBytes());
    // Removal matches the name ignoring case, and the removed list keeps the name as passed
    // ("pools"), not as stored.
    cf.removeSection("pools");
    assertFalse(cf.hasSection("Pools"));
    assertEquals("[pools]", cf.getRemovedSectionsNames().toString());
    assertTrue(cf.isModified());
    // A removal marks the file modified but adds no text to the change set.
    assertEquals("", new String(cf.getChangesAsByte()));
    assertEquals("[System]", cf.getAllSectionNames().toString());
    // Clearing the modified state also empties the removed-sections list.
    cf.setAllModified(false);
    assertFalse(cf.isModified());
    assertTrue(cf.getRemovedSectionsNames().isEmpty());
  }

  @Test
  public void oddLinesAreReadPastAndNamesIgnoreCase() {
    // "NoName|" has no "=", and its continuation "rest" is consumed with it, so neither becomes an
    // entry; "\2" unescapes to "2", and a "|" on the last line with nothing after it still ends
    // the value.
    ConfigFile cf = new ConfigFile("[A]\nNoName|\nrest\nX=1\nDigit=a\\2b\nLast=end|".getBytes());
    ConfigSection a = cf.getExistingSection("A");
    assertEquals("[X, Digit, Last]", a.getAllEntryNames().toString());
    assertEquals("a2b", a.getValue("Digit"));
    assertEquals("end", a.getValue("Last"));

    // An entry whose name matches an existing one ignoring case replaces it in place, keeping its
    // position but taking the new spelling "x".
    a.addLine("x=2");
    assertEquals("[x, Digit, Last]", a.getAllEntryNames().toString());
    // Removal also ignores case, so "X" removes the entry now spelled "x".
    a.removeLine("X");
    assertEquals(2, a.getAllEntries().size());
  }

  @Test
  public void crlfFileIsReadAndWrittenWithCrlf() {
    ConfigFile cf = new ConfigFile("[A]\r\nX=1\r\n[B]\r\nY=2\r\n".getBytes());
    assertEquals("2", value(cf, "B", "Y"));
    // The line ending is taken from the input and reused on output; the written text starts with a
    // line break and puts a blank line between sections.
    assertEquals("\r\n[A]\r\nX=1\r\n\r\n[B]\r\nY=2\r\n", new String(cf.getFileAsByte()));
  }

  /**
   * Compared with OLD, NEW changes Port1's Speed, keeps Port2 identical, drops Port* and Gone, and
   * adds Added.
   */
  private static final String OLD =
      "[Port*]\nSpeed=9600\nParity=none\n[Port1]\nSpeed=19200\n[Port2]\nSpeed=9600\n[Gone]\nA=1\n";
  private static final String NEW =
      "[Port1]\nSpeed=38400\n[Port2]\nSpeed=9600\n[Added]\nB=2\n";

  @Test
  public void diffMarksChangedAddedAndRemovedSections() {
    ConfigFile current = new ConfigFile(NEW.getBytes());
    // diff compares the current file against the older one and records the differences on current.
    current.diff(new ConfigFile(OLD.getBytes()));

    // A changed section such as Port1 is reported as removed and is also written with its new
    // lines.
    assertEquals("[Gone, Port1]", current.getRemovedSectionsNames().toString());
    String changes = new String(current.getChangesAsByte());
    assertTrue(changes, changes.contains("[Port1]\nSpeed=38400"));
    assertTrue(changes, changes.contains("[Added]\nB=2"));
    // Unlike Gone, the dropped Port* section is not reported as removed; its entries are written
    // with empty values instead.
    assertTrue(changes, changes.contains("[Port*]\nSpeed=\nParity="));
    assertFalse(changes, changes.contains("[Port2]"));
  }

  @Test
  public void revDiffMakesTheFileMatchTheNewOne() {
    ConfigFile old = new ConfigFile(OLD.getBytes());
    ConfigFile newFile = new ConfigFile(NEW.getBytes());
    // revDiff edits old in place so that each section of newFile ends up equal in old.
    old.revDiff(newFile);

    Vector names = newFile.getAllSectionNames();
    for (int i = 0; i < names.size(); i++) {
      String name = (String) names.elementAt(i);
      assertTrue(name, old.getExistingSection(name).equals(newFile.getExistingSection(name)));
    }
    assertFalse(old.hasSection("Gone"));
    assertTrue(old.getRemovedSectionsNames().contains("Gone"));
    // Port*, which newFile lacks, stays in old with blanked values rather than being removed, the
    // same treatment diff gives it.
    assertEquals("", value(old, "Port*", "Speed"));
    assertEquals("", value(old, "Port*", "Parity"));
    // Identical Port2 stays unmodified and so is kept out of a change set; Port1 takes the new
    // speed and is marked modified.
    assertFalse(old.getExistingSection("Port2").isModified());
    assertTrue(old.getExistingSection("Port1").isModified());
  }
}
