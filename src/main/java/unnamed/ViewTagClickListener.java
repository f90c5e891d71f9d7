/*
 * Handles a tap on one option of an OptionPanel. The tapped view's integer tag becomes the panel's
 * selected value and the panel refreshes. The panel's blur view, if present, is asked to redraw,
 * and its callback, if present, gets the index.
 */
package unnamed;

import android.view.View;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.ui.blur.DCBlurDraweeView;

public final class ViewTagClickListener implements View.OnClickListener {
   public final OptionPanel target;

   public ViewTagClickListener(OptionPanel target) {
      this.target = target;
   }

   public void onClick(View view) {
      OptionPanel panel = this.target;
      // The tag must be an Integer; a null or differently typed tag fails here, before any panel
      // state changes.
      int index = (Integer)view.getTag();
      panel.selectedValue = String.valueOf(index);
      panel.refresh();
      DCBlurDraweeView blurView = panel.blurView;
      if (blurView != null) {
         blurView.postInvalidate(1000L);
      }

      ICallBack callback = panel.callback;
      if (callback != null) {
         callback.onCallBack(index, (Object)null);
      }

   }
}
