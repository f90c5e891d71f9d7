/*
 * Full-screen dialog showing the payment loading spinner.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

public final class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
