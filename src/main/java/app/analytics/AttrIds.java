/*
 * Three attribute id arrays; attrsSubset and attrsAlias hold the same two ids, which are the last
 * two entries of attrs.
 */
package app.analytics;

/** Styleable attribute id arrays. */
public abstract class AttrIds {
  public static final int[] attrs =
      new int[] {2130968917, 2130968918, 2130968919, 2130968920};
  public static final int[] attrsSubset =
      new int[] {2130968919, 2130968920};
  public static final int[] attrsAlias =
      new int[] {2130968919, 2130968920};
}
