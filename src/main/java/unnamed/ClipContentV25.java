/*
 * Content committed through an input method, from API 25 on: the platform InputContentInfo of the
 * content uri, its description and link.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class ClipContentV25 {
    public final InputContentInfo info;

    public ClipContentV25(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }
}
