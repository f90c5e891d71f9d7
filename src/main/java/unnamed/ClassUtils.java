/*
 * Tells whether a class can be loaded, so optional libraries are used only when present.
 */
package unnamed;

public final class ClassUtils {
    public static boolean isClassPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
