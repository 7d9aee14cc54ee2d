/*
 * Turns keys into display texts. The one-argument get returns the bundle text as it stands, so
 * braces in it stay literal; every get with arguments passes the text through format as a
 * MessageFormat pattern.
 */
package shiva.nm.dialogs.locale;

import com.pelberel.resources.manager.ResUtil;

import java.text.MessageFormat;

/**
 * Looks texts up by key in the registered resource bundles; the arguments replace {0} to {3} in
 * the text.
 */
public class StringTableObject {

  public String get(String key) {
    return ResUtil.get(key);
  }

  public String get(String key, String arg1) {
    return format(key, new Object[] { arg1 });
  }

  public String get(String key, String arg1, String arg2) {
    return format(key, new Object[] { arg1, arg2 });
  }

  public String get(String key, String arg1, String arg2, String arg3) {
    return format(key, new Object[] { arg1, arg2, arg3 });
  }

  public String get(String key, String arg1, String arg2, String arg3, String arg4) {
    return format(key, new Object[] { arg1, arg2, arg3, arg4 });
  }

  /**
   * The key is resolved first, and a key that no bundle holds becomes its own pattern. For
   * example, the text "Slot {0} of {1}" with "2" and "4" gives "Slot 2 of 4"; MessageFormat also
   * treats an apostrophe as the start of quoted text.
   */
  private String format(String key, Object[] args) {
    return MessageFormat.format(get(key), args);
  }
}
