/*
 * A clickable text span that, when clicked, performs a stored accessibility action on a stored
 * node info. It passes the original span id in a Bundle under ACCESSIBILITY_CLICKABLE_SPAN_ID.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickableSpan extends ClickableSpan {
   public final int mAction;
   public final AccessibilityNodeInfoCompat mAccessibilityNodeInfo;
   public final int mOriginalClickableSpanId;

   public AccessibilityClickableSpan(int originalClickableSpanId, AccessibilityNodeInfoCompat info, int action) {
      this.mOriginalClickableSpanId = originalClickableSpanId;
      this.mAccessibilityNodeInfo = info;
      this.mAction = action;
   }

   @Override
   public void onClick(View view) {
      Bundle arguments = new Bundle();
      arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.mOriginalClickableSpanId);
      // A fresh Bundle is built on every click, and performAction's result is ignored.
      this.mAccessibilityNodeInfo.mInfo.performAction(this.mAction, arguments);
   }
}
