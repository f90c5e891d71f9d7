/*
 * Turns raw touch events on a zoomable image into panning and flinging for its ZoomableController.
 * Down starts a VelocityTracker and records the start point. Move translates the owner's matrix
 * once the finger passes the touch slop, and decides whether the parent view may intercept the
 * gesture. Up turns a fast enough release into a Scroller fling bounded by the displayed image,
 * and pointer-up hands tracking to another finger. The pinch state comes from the
 * ScaleGestureDetector, which stops panning while a pinch is running.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * Tracks drag and fling gestures for the image shown by a {@link ZoomableController}.
 */
public final class PanFlingDetector {

    /**
     * Recomputed at the end of every event from activePointerId, falling back to pointer id 0 when
     * no pointer is active.
     */
    public int activePointerIndex;

    /**
     * Both thresholds come from ViewConfiguration in pixels for this display: the fling threshold
     * in pixels per second, the slop as a distance.
     */
    public final float minFlingVelocity;

    public final float touchSlop;

    public final ZoomableController owner;

    public boolean isDragging;

    public float lastX;

    public float lastY;

    public int activePointerId;

    public VelocityTracker velocityTracker;

    public final ScaleGestureDetector scaleDetector;

    public PanFlingDetector(ZoomableController owner, Context ctx) {
        this.activePointerId = -1;
        this.activePointerIndex = 0;
        ViewConfiguration configuration = ViewConfiguration.get(ctx);

        this.minFlingVelocity = (float) configuration.getScaledMinimumFlingVelocity();
        this.touchSlop = (float) configuration.getScaledTouchSlop();
        this.owner = owner;

        this.scaleDetector = new ScaleGestureDetector(ctx, new ScaleListener(this));
    }

    public final void onTouchEvent(MotionEvent event) {
        // 255 is MotionEvent's action mask. The cases below are DOWN (0), UP (1), MOVE (2), CANCEL
        // (3) and POINTER_UP (6).
        int action = event.getAction() & 255;

        switch (action) {
            case 0: {
                this.activePointerId = event.getPointerId(0);
                this.velocityTracker = VelocityTracker.obtain();

                if (null != this.velocityTracker) {
                    this.velocityTracker.addMovement(event);
                }

                try {
                    // getX(int) throws on an index not in this event, so each read falls back to
                    // the primary pointer.
                    this.lastX = event.getX(this.activePointerIndex);
                } catch (Exception e) {
                    this.lastX = event.getX();
                }

                try {
                    this.lastY = event.getY(this.activePointerIndex);
                } catch (Exception e) {
                    this.lastY = event.getY();
                }

                this.isDragging = false;
                break;
            }
            case 1: {
                this.activePointerId = -1;
                // A tap that never crossed the slop never flings; it only recycles the tracker
                // below.
                if (this.isDragging && this.velocityTracker != null) {
                    try {
                        this.lastX = event.getX(this.activePointerIndex);
                    } catch (Exception e) {
                        this.lastX = event.getX();
                    }

                    try {
                        this.lastY = event.getY(this.activePointerIndex);
                    } catch (Exception e) {
                        this.lastY = event.getY();
                    }

                    this.velocityTracker.addMovement(event);
                    // Units of 1000 give velocities in pixels per second, which is the unit
                    // minFlingVelocity uses.
                    this.velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = this.velocityTracker.getXVelocity();
                    float velocityY = this.velocityTracker.getYVelocity();

                    if (Math.max(Math.abs(velocityX), Math.abs(velocityY)) >= this.minFlingVelocity) {
                        ZoomableController owner = this.owner;
                        View imageView = owner.imageView;
                        FlingRunnable flingRunnable = new FlingRunnable(owner, imageView.getContext());
                        owner.flingRunnable = flingRunnable;
                        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
                        // Velocities are negated because the scroller works on scroll offsets:
                        // dragging right moves the image right, which lowers the offset, since the
                        // offset is the negated left edge.
                        int flingVelocityX = (int) -velocityX;
                        int flingVelocityY = (int) -velocityY;
                        owner.cancelFling();
                        Matrix matrix = owner.getDrawMatrix();
                        RectF displayRect = owner.displayRect;
                        Drawable drawable = owner.imageView.getDrawable();
                        if (drawable != null) {
                            // The display rect is the drawable's intrinsic bounds mapped through
                            // the current draw matrix; without a drawable no fling is set up, but
                            // the runnable is still posted.
                            displayRect.set(0.0F, 0.0F, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            matrix.mapRect(displayRect);
                        } else {
                            displayRect = null;
                        }

                        // Fling from the current scroll offset within the bounds of the displayed image
                        if (displayRect != null) {
                            int startX = Math.round(-displayRect.left);
                            float width = viewWidth;
                            int maxX;
                            int minX;
                            // If the image is wider than the view, the offset may run from 0 to
                            // the overflow. For example, with left -200, width 1000 and view width
                            // 600, startX is 200, minX 0 and maxX 400. Otherwise the range
                            // collapses to startX.
                            if (width < displayRect.width()) {
                                maxX = Math.round(displayRect.width() - width);
                                minX = 0;
                            } else {
                                maxX = startX;
                                minX = maxX;
                            }

                            int startY = Math.round(-displayRect.top);
                            float height = viewHeight;
                            int maxY;
                            int minY;
                            if (height < displayRect.height()) {
                                maxY = Math.round(displayRect.height() - height);
                                minY = 0;
                            } else {
                                maxY = startY;
                                minY = maxY;
                            }

                            flingRunnable.currentX = startX;
                            flingRunnable.currentY = startY;
                            // The fling is started unless both axes already sit at their maximum
                            // offset.
                            if (startX != maxX || startY != maxY) {
                                flingRunnable.scroller.fling(startX, startY, flingVelocityX, flingVelocityY, minX, maxX, minY, maxY, 0, 0);
                            }
                        }

                        imageView.post(owner.flingRunnable);
                    }
                }

                if (null != this.velocityTracker) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
            }
            case 2: {
                float currentX;
                try {
                    currentX = event.getX(this.activePointerIndex);
                } catch (Exception e) {
                    currentX = event.getX();
                }

                float currentY;
                try {
                    currentY = event.getY(this.activePointerIndex);
                } catch (Exception e) {
                    currentY = event.getY();
                }

                float deltaX = currentX - this.lastX;
                float deltaY = currentY - this.lastY;
                boolean dragging = this.isDragging;

                if (!dragging) {
                    // Until the slop is crossed, lastX and lastY stay at the down point, so the
                    // distance is the total travel. For example, with a slop of 8, deltas of 6 and
                    // 8 give 10 and start dragging. After that the check is skipped.
                    dragging = Math.sqrt(deltaY * deltaY + deltaX * deltaX) >= this.touchSlop;
                    this.isDragging = dragging;
                }

                if (dragging) {
                    ZoomableController owner = this.owner;
                    PanFlingDetector detector = owner.panFlingDetector;
                    // While a pinch is in progress the drag is ignored, so the matrix is only
                    // translated by single-finger moves.
                    if (!detector.scaleDetector.isInProgress()) {
                        owner.transformMatrix.postTranslate(deltaX, deltaY);
                        owner.updateMatrix();
                        ViewParent vp = owner.imageView.getParent();
                        if (owner.scrollEnabled && !detector.scaleDetector.isInProgress() && !owner.scaling) {
                            // Hand the gesture back to the parent when dragging against the reached scroll edge
                            int scrollEdge = owner.scrollEdge;
                            // Traced by value: scrollEdge 2 releases the parent on any move, 0
                            // only when deltaX is at least 1, and 1 only when deltaX is at most
                            // -1.
                            if ((scrollEdge == 2 || scrollEdge == 0 && deltaX >= 1.0F || scrollEdge == 1 && deltaX <= -1.0F) && vp != null) {
                                vp.requestDisallowInterceptTouchEvent(false);
                            }
                        } else if (null != vp) {
                            // With scrolling off or a scale running, the parent is kept from
                            // intercepting so the image keeps the gesture.
                            vp.requestDisallowInterceptTouchEvent(true);
                        }
                    }

                    // The last point is only advanced while dragging, which keeps the slop test
                    // cumulative.
                    this.lastX = currentX;
                    this.lastY = currentY;
                    if (null != this.velocityTracker) {
                        this.velocityTracker.addMovement(event);
                    }
                }
                break;
            }
            case 3: {
                this.activePointerId = -1;
                if (null != this.velocityTracker) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
            }
            case 6: {
                // The mask and shift pick out the pointer index packed into the action.
                int pointerIndex = (event.getAction() & 65280) >> 8;

                if (event.getPointerId(pointerIndex) == this.activePointerId) {
                    // The active pointer went up, continue with another one
                    int newPointerIndex = 1;
                    if (pointerIndex != 0) {
                        newPointerIndex = 0;
                    }

                    this.activePointerId = event.getPointerId(newPointerIndex);
                    this.lastX = event.getX(newPointerIndex);
                    this.lastY = event.getY(newPointerIndex);
                }
                break;
            }
            default:
                break;
        }

        int pId = this.activePointerId;
        // When no pointer is active, pointer id 0 is looked up instead; findPointerIndex returns
        // -1 if that id is not in the event.
        this.activePointerIndex = event.findPointerIndex(pId != -1 ? pId : 0);
    }
}
