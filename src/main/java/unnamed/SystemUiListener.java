/*
 * When the system bars come back on a full-screen popup, hides them again with the immersive
 * full-screen flags the popup sets on resume.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final Activity activity;

    public SystemUiListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
