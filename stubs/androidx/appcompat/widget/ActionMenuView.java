// Stand-in for appcompat's ActionMenuView as the app's (R8-shrunk) copy of appcompat has it: the
// served appcompat 1.6.1 keeps these fields package-private under other names, so only the two
// fields the app reads are given here: A (the item click listener) and v (the menu callback).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import unnamed.ActionMenuClickListener;
import unnamed.MenuCallback;

public class ActionMenuView extends LinearLayout {
    public ActionMenuClickListener A;
    public MenuCallback v;

    public ActionMenuView(Context context) {
        super(context);
    }
}
