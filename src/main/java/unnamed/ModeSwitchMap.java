/*
 * Switch table over the values of ArrayUtils.ordinals(3): ordinal 0 maps to case 1, and all others to
 * 0.
 */
package unnamed;

public abstract class ModeSwitchMap {
    public static final int[] switchMap;

    static {
        int[] iArr = new int[ArrayUtils.ordinals(3).length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        switchMap = iArr;
    }
}
