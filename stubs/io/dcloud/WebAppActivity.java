// Stand-in for the io.dcloud host's web app activity (host internal): only the member the app's dispatch task calls; the host's work is outside code.
package io.dcloud;

import android.app.Activity;

public class WebAppActivity extends Activity {
    public static void u(WebAppActivity activity) {
    }
}
