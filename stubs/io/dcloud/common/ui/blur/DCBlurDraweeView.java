// Stand-in for the io.dcloud host's blurred image view (host internal): a plain view; the app
// only asks it to redraw.
package io.dcloud.common.ui.blur;

import android.content.Context;
import android.view.View;

public class DCBlurDraweeView extends View {
    public DCBlurDraweeView(Context context) {
        super(context);
    }

    /** Redraws after the given delay in milliseconds. */
    public void postInvalidate(long delayMillis) {
        postInvalidateDelayed(delayMillis);
    }
}
