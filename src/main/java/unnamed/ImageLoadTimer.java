/*
 * Times each image load from submit to final image, stores the result on a debug overlay drawable,
 * and invalidates the drawable so it redraws.
 */
package unnamed;

import android.graphics.drawable.Animatable;

public final class ImageLoadTimer extends BaseControllerListener {

  public long submitTimeMillis;
  public final DebugOverlayDrawable drawable;

  public ImageLoadTimer(DebugOverlayDrawable drawable) {
    // -1 holds until onSubmit runs; each onSubmit overwrites it, so time is measured from the
    // latest submit.
    this.submitTimeMillis = -1;
    this.drawable = drawable;
  }

  @Override
  public final void onSubmit(String id, Object callerContext) {
    this.submitTimeMillis = System.currentTimeMillis();
  }

  @Override
  public final void onFinalImageSet(
      String id, Object imageInfo, Animatable animatable) {
    long endTimeMillis = System.currentTimeMillis();
    long loadTime = endTimeMillis - this.submitTimeMillis;
    drawable.loadTimeMillis = loadTime;
    drawable.invalidateSelf();
  }
}
