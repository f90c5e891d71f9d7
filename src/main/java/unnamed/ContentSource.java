/*
 * Content handed over with a description and two URIs (the content and its link).
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentSource {
    ClipDescription getDescription();

    Uri getPrimaryUri();

    Uri getSecondaryUri();
}
