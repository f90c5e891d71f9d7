/*
 * Version rules of the remote config: a dotted version, optionally after a comparison operator
 * (>=, <=, >, <, =, !=), or several such rules joined by commas, all of which must hold. "*"
 * matches any version.
 */
package unnamed;

public final class VersionUtils {
    public static final String currentVersion = "2.1.0";

    public static boolean matches(String version, String rule) {
        for (String part : rule.split(",")) {
            if (!matchOne(version, part.trim())) {
                return false;
            }
        }
        return true;
    }

    public static boolean matchVersion(String version, String rule) {
        return matches(version, rule);
    }

    public static boolean matchOne(String version, String rule) {
        if (rule.isEmpty() || "*".equals(rule)) {
            return true;
        }
        String op = "=";
        for (String candidate : new String[]{">=", "<=", "!=", ">", "<", "="}) {
            if (rule.startsWith(candidate)) {
                op = candidate;
                rule = rule.substring(candidate.length()).trim();
                break;
            }
        }
        int c = compare(version, rule);
        switch (op) {
            case ">=": return c >= 0;
            case "<=": return c <= 0;
            case "!=": return c != 0;
            case ">": return c > 0;
            case "<": return c < 0;
            default: return c == 0;
        }
    }

    /** Compares dotted versions part by part as numbers; missing parts count as 0. */
    public static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    public static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
