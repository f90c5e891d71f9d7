/*
 * An activity whose logical parent WebUtils can resolve for up navigation.
 */
package unnamed;

import android.app.Activity;

public class ActivityHost extends Activity {
}
