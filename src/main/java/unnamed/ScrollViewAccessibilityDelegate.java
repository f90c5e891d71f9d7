/*
 * Presents a NestedScrollView to accessibility services as a standard ScrollView. It fills scroll
 * events with the current position and range. It adds scroll actions to the node only when content
 * can move in that direction, and it performs page-sized scrolls when those actions arrive. Every
 * callback casts the host to NestedScrollView, so this delegate must only be attached to one. The
 * base delegate always runs first, and a page is the visible height minus the vertical padding.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

public final class ScrollViewAccessibilityDelegate extends AccessibilityDelegateCompat {
    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        NestedScrollView nestedScrollView = (NestedScrollView) host;
        event.setClassName(ScrollView.class.getName());
        // A scroll range of 0 means all content fits in the viewport, so the event is reported as
        // not scrollable.
        boolean isScrollable = nestedScrollView.getScrollRange() > 0;
        event.setScrollable(isScrollable);
        event.setScrollX(nestedScrollView.getScrollX());
        event.setScrollY(nestedScrollView.getScrollY());
        event.setMaxScrollX(nestedScrollView.getScrollX());
        event.setMaxScrollY(nestedScrollView.getScrollRange());
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        NestedScrollView nestedScrollView = (NestedScrollView) host;
        AccessibilityNodeInfo infoObject = info.a;
        infoObject.setClassName("android.widget.ScrollView");
        // A disabled view is never marked scrollable and gets no scroll actions, even when its
        // content overflows.
        if (nestedScrollView.isEnabled()) {
            int scrollRange = nestedScrollView.getScrollRange();
            if (scrollRange > 0) {
                infoObject.setScrollable(true);
                // The first pair of actions is added only when scrolled away from the top. The
                // second pair is added only while scrollY is below the range, so a view in the
                // middle gets all four.
                if (nestedScrollView.getScrollY() > 0) {
                    AccessibilityActionCompat accessibilityActionCompat = AccessibilityActionCompat.d;
                    infoObject.addAction((AccessibilityNodeInfo.AccessibilityAction) accessibilityActionCompat.a);
                    AccessibilityActionCompat accessibilityActionCompat2 = AccessibilityActionCompat.e;
                    infoObject.addAction((AccessibilityNodeInfo.AccessibilityAction) accessibilityActionCompat2.a);
                }
                if (nestedScrollView.getScrollY() < scrollRange) {
                    AccessibilityActionCompat accessibilityActionCompat3 = AccessibilityActionCompat.c;
                    infoObject.addAction((AccessibilityNodeInfo.AccessibilityAction) accessibilityActionCompat3.a);
                    AccessibilityActionCompat accessibilityActionCompat4 = AccessibilityActionCompat.f;
                    infoObject.addAction((AccessibilityNodeInfo.AccessibilityAction) accessibilityActionCompat4.a);
                }
            }
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle arguments) {
        // Actions the base delegate handles stop here; only unhandled ones reach the page-scroll
        // logic.
        if (super.performAccessibilityAction(host, action, arguments)) {
            return true;
        }
        NestedScrollView nestedScrollView = (NestedScrollView) host;
        if (!nestedScrollView.isEnabled()) {
            return false;
        }
        int height = nestedScrollView.getHeight();
        Rect rect = new Rect();
        // The on-screen rect height replaces the full height only when no transform is applied, so
        // a partly clipped view pages by what is actually visible.
        if (nestedScrollView.getMatrix().isIdentity() && nestedScrollView.getGlobalVisibleRect(rect)) {
            height = rect.height();
        }
        // Action 4096 and accessibilityActionScrollDown skip this block and reach the forward page
        // below. Action 8192 and accessibilityActionScrollUp page backward. Any other action
        // returns false.
        if (action != 4096) {
            if (action == 8192 || action == android.R.id.accessibilityActionScrollUp) {
                // scroll back by one visible page
                int pageHeight = (height - nestedScrollView.getPaddingBottom()) - nestedScrollView.getPaddingTop();
                // Clamped at 0. For example, height 1000 with padding 20 top and 30 bottom gives a
                // page of 950; from scrollY 400 the target is max(-550, 0) = 0, so v gets a y
                // delta of -400.
                int targetScrollY = Math.max(nestedScrollView.getScrollY() - pageHeight, 0);
                // When already at the target (for example at the top), nothing is moved and false
                // tells the caller the action had no effect.
                if (targetScrollY != nestedScrollView.getScrollY()) {
                    // Both arguments are target minus current position, with 0 as the x target.
                    nestedScrollView.v(0 - nestedScrollView.getScrollX(), targetScrollY - nestedScrollView.getScrollY(), true);
                    return true;
                }
                return false;
            }
            if (action != android.R.id.accessibilityActionScrollDown) {
                return false;
            }
        }
        // scroll forward by one visible page
        int pageHeight = (height - nestedScrollView.getPaddingBottom()) - nestedScrollView.getPaddingTop();
        // Clamped at the scroll range. With a page of 950, scrollY 400 and range 1000, the target
        // is min(1350, 1000) = 1000, so v gets a y delta of 600.
        int targetScrollY = Math.min(nestedScrollView.getScrollY() + pageHeight, nestedScrollView.getScrollRange());
        if (targetScrollY != nestedScrollView.getScrollY()) {
            nestedScrollView.v(0 - nestedScrollView.getScrollX(), targetScrollY - nestedScrollView.getScrollY(), true);
            return true;
        }
        return false;
    }
}
