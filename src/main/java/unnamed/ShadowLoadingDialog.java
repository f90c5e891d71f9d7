/*
 * Invisible 1x1 dialog whose viewHolder hosts a pre-rendered page view, so the view has a live
 * window while the spinner shows.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

public final class ShadowLoadingDialog extends Dialog {
    public String instanceId;
    public ViewGroup viewHolder;

    public ShadowLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
