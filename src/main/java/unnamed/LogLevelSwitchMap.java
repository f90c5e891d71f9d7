package unnamed;

/**
 * A lookup table indexed by EventLevel ordinal, mapping ordinal 2 to case 1 and ordinal 1 to case
 * 2; every other ordinal stays 0.
 */
public abstract class LogLevelSwitchMap {
    public static final int[] $SwitchMap$unnamed$EventLevel = new int[EventLevel.values().length];

    static {
        try {
            $SwitchMap$unnamed$EventLevel[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$EventLevel[1] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
