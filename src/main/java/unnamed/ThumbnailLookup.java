/*
 * Looks up the thumbnail rows of a media uri.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

public interface ThumbnailLookup {
    Cursor query(Uri uri);
}
