/*
 * File helpers: reads a raw resource as text and creates a directory tree.
 */
package unnamed;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class RawResourceReader {
    /** The resource's text as UTF-8, or "" when it can't be read. */
    public static String read(int resId, Resources resources) {
        try (InputStream in = resources.openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException | Resources.NotFoundException e) {
            WebUtils.logException("readRawResource", e);
            return "";
        }
    }

    /** Creates dir and its parents; throws when it is not a directory afterwards. */
    public static void createDirectories(File dir) {
        if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IllegalStateException("Cannot create directory " + dir.getAbsolutePath());
        }
    }
}
