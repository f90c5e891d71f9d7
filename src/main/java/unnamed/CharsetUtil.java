/*
 * Captures the JVM default charset name once at class load and records whether it is SJIS or
 * EUC_JP, ignoring case.
 */
package unnamed;

import java.nio.charset.Charset;

public abstract class CharsetUtil {
    public static final String DEFAULT_CHARSET;
    public static final boolean IS_SHIFT_JIS;

    static {
        String name = Charset.defaultCharset().name();
        DEFAULT_CHARSET = name;
        IS_SHIFT_JIS = "SJIS".equalsIgnoreCase(name) || "EUC_JP".equalsIgnoreCase(name)
                || "Shift_JIS".equalsIgnoreCase(name) || "EUC-JP".equalsIgnoreCase(name);
    }
}
