/*
 * A fragment as the fragment manager tracks it: its view and its handler for activity results.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

public class FragmentItem {
    public View view;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
