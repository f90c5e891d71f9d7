/*
 * Opens a URL in a browser app.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class BrowserLauncher {
    /**
     * Opens uri in the browser with the given package, or in the default browser when packageName
     * is null; throws ActivityNotFoundException when that browser isn't installed.
     */
    public static void open(Activity activity, String packageName, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        activity.startActivity(intent);
    }
}
