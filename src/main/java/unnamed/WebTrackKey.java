/*
 * Keys of the page-level values in a web monitor report, with the name each is reported under.
 */
package unnamed;

public enum WebTrackKey {
    PAGE_START_ID("pageStartId"),
    ORIGINAL_URL("originalUrl"),
    FINAL_URL("finalUrl");

    public final String keyName;

    WebTrackKey(String keyName) {
        this.keyName = keyName;
    }
}
