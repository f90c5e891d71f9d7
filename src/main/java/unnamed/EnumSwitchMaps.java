/*
 * Builds a static int table sized by ArrayUtils.ordinals(6), mapping positions 1, 2, 3 and 5 to 1,
 * 2, 3 and 4; other slots stay zero.
 */
package unnamed;

public abstract class EnumSwitchMaps {
  public static final int[] typeMap;

  static {
    typeMap = new int[ArrayUtils.ordinals(6).length];
    try {
      typeMap[1] = 1;
    } catch (NoSuchFieldError e) {
    }

    try {
      typeMap[2] = 2;
    } catch (NoSuchFieldError e) {
    }

    try {
      typeMap[3] = 3;
    } catch (NoSuchFieldError e) {
    }

    try {
      typeMap[5] = 4;
    } catch (NoSuchFieldError e) {
    }

  }
}
