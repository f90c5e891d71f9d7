/*
 * Feeds pinch gestures from a ScaleGestureDetector into scaleBy on the owner's owner, passing the
 * scale factor and the gesture's focus point.
 */
package unnamed;

import android.view.ScaleGestureDetector;

public final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

    public final PanFlingDetector owner;

    public ScaleListener(PanFlingDetector panFlingDetector) {
        this.owner = panFlingDetector;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
            // Returning false drops the non-finite factor, and the detector then measures the next
            // factor from the last accepted span.
            return false;
        }
        this.owner.owner.scaleBy(scaleFactor, detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the gesture go on, so onScale gets called.
        return true;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final void onScaleEnd(ScaleGestureDetector detector) {
    }
}
