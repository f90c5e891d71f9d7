// Stand-in for the media picker library's (com.dmcbig.mediapicker) picker screen: only the members
// the app calls. The picker itself is outside code and not served.
package com.dmcbig.mediapicker;

import android.app.Activity;

import java.util.ArrayList;

public class PickerActivity extends Activity {
    public static int Y;

    /** Takes the picked media list; the stand-in keeps it. */
    public ArrayList picked;

    public void t(ArrayList list) {
        picked = list;
    }
}
