/*
 * Adds what is known about the app's install location to a native-library load failure message:
 * the APK path and what its directory holds.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Arrays;

public final class ApkDiagnostics {
    public final Context context;

    public ApkDiagnostics(Context context) {
        this.context = context;
    }

    public void appendInfo(StringBuilder sb) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        File parent = sourceDir == null ? null : new File(sourceDir).getParentFile();
        sb.append("Base apk path: ").append(sourceDir).append(". ");
        if (parent == null || !parent.exists()) {
            sb.append("Apk directory does not exist.");
        } else {
            String[] names = parent.list();
            sb.append("Apk directory contains: ").append(names == null ? "[]" : Arrays.toString(names)).append('.');
        }
    }
}
