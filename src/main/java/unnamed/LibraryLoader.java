/*
 * Loads a native library by name; implementations give the one method under either name.
 */
package unnamed;

public interface LibraryLoader {
    default boolean loadLibrary(String name) {
        return loadNativeLibrary(name);
    }

    default boolean loadNativeLibrary(String name) {
        return loadLibrary(name);
    }
}
