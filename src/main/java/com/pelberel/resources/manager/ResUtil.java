package com.pelberel.resources.manager;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Texts of the registered resource bundles. A key that no bundle holds gives the key itself.
 */
public class ResUtil {

  private static Vector bundleNames = new Vector();
  private static Vector bundles = new Vector();

  private ResUtil() {
  }

  /**
   * Registers a bundle once; a bundle that cannot be found is reported and left out.
   */
  public static synchronized void registerBundle(String baseName) {
    if (bundleNames.contains(baseName)) return;
    try {
      bundles.addElement(ResourceBundle.getBundle(baseName));
      bundleNames.addElement(baseName);
    } catch (MissingResourceException e) {
      System.err.println("ResUtil: no bundle " + baseName);
    }
  }

  public static synchronized String get(String key) {
    for (int i = 0; i < bundles.size(); i++) {
      ResourceBundle bundle = (ResourceBundle) bundles.elementAt(i);
      if (bundle.containsKey(key)) return bundle.getString(key);
    }
    return key;
  }
}
