/*
 * An image format, named with its usual file extension; UNKNOWN when no format matched.
 */
package unnamed;

public final class n30 {
    public static final n30 UNKNOWN = new n30("UNKNOWN", null);

    public final String name;
    public final String fileExtension;

    public n30(String name, String fileExtension) {
        this.name = name;
        this.fileExtension = fileExtension;
    }

    @Override
    public String toString() {
        return name;
    }
}
