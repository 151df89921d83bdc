/*
 * Holds three int arrays of five, seven and zero entries, built once during class initialization
 * and shared through public static fields.
 */
package unnamed;

public abstract class ViewAttributes {
  public static final int[] ATTRS_PRIMARY;
  public static final int[] ATTRS_SECONDARY;
  public static final int[] ATTRS_EMPTY;

  static {
    ATTRS_PRIMARY = new int[] {16843173, 16843551, 16844359, 2130903083, 2130903210};
    ATTRS_SECONDARY = new int[] {2130903182, 2130903183, 2130903184, 2130903185, 2130903186, 2130903187, 2130903188};
    ATTRS_EMPTY = new int[] {};
  }
}
