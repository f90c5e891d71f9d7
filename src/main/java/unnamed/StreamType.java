/*
 * How an opened file is stored, told by its name: plain, gzip (.gz) or deflate (.deflate).
 */
package unnamed;

public enum StreamType {
    PLAIN, GZIP, DEFLATE;

    public static StreamType of(String name) {
        if (name.endsWith(".gz")) {
            return GZIP;
        }
        if (name.endsWith(".deflate")) {
            return DEFLATE;
        }
        return PLAIN;
    }
}
