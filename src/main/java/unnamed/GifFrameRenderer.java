/*
 * Draws frames of a GifImage onto a Canvas, either shrunk to fit the canvas or scaled by the ratio
 * of canvas width to bounds width. The constructor normalizes frame durations in place, sums them
 * into totalDuration, clamps the render bounds to the image size and reads each frame's
 * LayoutRule. Both draw paths decode a frame into one shared reusable bitmap under the object's
 * lock, then copy it onto the canvas.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.facebook.animated.gif.GifFrame;
import com.facebook.animated.gif.GifImage;

/**
 * The renderer that relies on GifImage or GifFrames to draw on a canvas.
 */
public final class GifFrameRenderer {
  /** 当前持有的 GifImage 对象实例*/
  public final GifImage gifImage;

  /** 每一帧在 GIF 中持续的时间 */
  public final int[] frameDurations;

  /** GIF 整体持续的时间 */
  public final int totalDuration;

  /**渲染尺寸上限*/
  public final Rect bounds;
  /** 是否把 GIF 缩放到画布大小 */
  public final boolean scaleToCanvas;

  /** 每一帧的帧信息*/
  public final LayoutRule[] frames;

  /**
   * This is the shared decode target; obtainBitmap grows it but never shrinks it, and it is only
   * replaced while holding this object's lock.
   */
  public Bitmap reusableBitmap;

  /**清除画笔*/
  public final Paint clearPaint;

   public final RenderHost host;
   public final GifSource source;

  public GifFrameRenderer(
          RenderHost host,
          GifSource source,
      Rect boundsHint,
      boolean scaleToCanvas) {
    new Rect();
    new Rect();

    this.host = host;

    this.source = source;
    this.gifImage = source.image;

    // Durations below 11 are overwritten with 100 directly in the array from f(); for example, [5,
    // 50, 0] becomes [100, 50, 100], giving a totalDuration of 250.
    frameDurations = gifImage.f();
    // These getClass() calls only force a NullPointerException if host or the array is null.
    host.getClass();
    frameDurations.getClass();
    int length = frameDurations.length;
    for (int i = 0; i < length; i ++) {
      if (frameDurations[i] < 11) {
        frameDurations[i] = 100;
      }
    }

    int[] durations = frameDurations;
    host.getClass();
    durations.getClass();
    int n = 0;
    length = durations.length;
    for (int i = 0; i < length; i ++) {
      n += durations[i];
    }
    totalDuration = n;
    int[] ts = frameDurations;
    host.getClass();
    ts.getClass();
    // Start time of each frame; computed but not kept.
    int[] timestamps = new int[ts.length];
    length = ts.length;
    int total = 0;
    for (int i = 0; i < length; i ++) {
      timestamps[i] = total;
      total += ts[i];
    }

    bounds = computeBounds(gifImage, boundsHint);
    this.scaleToCanvas = scaleToCanvas;
    frames = new LayoutRule[gifImage.e()];
    for (int i = 0; i < gifImage.e(); i++) {
      frames[i] = gifImage.g(i);
    }

    clearPaint = new Paint();
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
  }

  /**
   * Bounds start at the origin and never exceed the image size: a 400x300 image with a 200x500
   * hint gives 200x300, and a null hint gives the full image.
   */
  public static Rect computeBounds(GifImage image, Rect desiredBounds) {
    if (desiredBounds == null) {
      return new Rect(0, 0, image.k(), image.h());
    } else {
      return new Rect(
          0,
          0,
          Math.min(desiredBounds.width(), image.k()),
          Math.min(desiredBounds.height(), image.h()));
    }
  }

 
  /**
   * The current bitmap is reused when it is at least as large in both dimensions, so it may be
   * bigger than the frame; otherwise it is recycled and replaced. It is cleared to transparent so
   * no earlier frame shows through.
   */
  public final Bitmap obtainBitmap(int frameWidth, int frameHeight) {
    synchronized (this) {
      if (reusableBitmap != null) {
        if (reusableBitmap.getWidth() < frameWidth || reusableBitmap.getHeight() < frameHeight) {
          reusableBitmap.recycle();
          reusableBitmap = null;
        }
      }
      if (reusableBitmap == null) {
        reusableBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
      }
      reusableBitmap.eraseColor(Color.TRANSPARENT);
      return reusableBitmap;
    }
  }

  public final void drawFrame(Canvas canvas, int frameNumber) {
    GifFrame frame = gifImage.d(frameNumber);
    try {
      // Frames with zero or negative size are skipped, but a() still runs in the finally block.
      if (frame.d() <= 0 || frame.c() <= 0) {
        return;
      }
      drawScaledFrame(canvas, frame);
    } finally {
      frame.a();
    }
  }

  public final void drawScaledFrame(Canvas canvas, GifFrame frame) {
    int frameWidth;
    int frameHeight;
    int frameX;
    int frameY;
    if (scaleToCanvas) {
      int outWidth = Math.min(frame.d(), canvas.getWidth());
      int outHeight = Math.min(frame.c(), canvas.getHeight());
      // The larger ratio keeps the aspect and never enlarges: an 800x600 frame on a 400x400 canvas
      // gives scale max(2, 1.5) = 2, so it draws 400x300 with its offsets halved.
      float scale =
          Math.max(
              (float) frame.d() / outWidth,
              (float) frame.c() / outHeight);
      frameWidth = (int) (frame.d() / scale);
      frameHeight = (int) (frame.c() / scale);
      frameX = (int) (frame.e() / scale);
      frameY = (int) (frame.f() / scale);
    } else {
      frameWidth = frame.d();
      frameHeight = frame.c();
      frameX = frame.e();
      frameY = frame.f();
    }
    // Decoding and drawing under the lock stop another caller from swapping or recycling the
    // shared bitmap between the two steps.
    synchronized (this) {
      Bitmap bitmap = obtainBitmap(frameWidth, frameHeight);
      reusableBitmap = bitmap;
      frame.g(frameWidth, frameHeight, bitmap);
      canvas.save();
      canvas.translate(frameX, frameY);
      canvas.drawBitmap(reusableBitmap, 0, 0, null);
      canvas.restore();
    }
  }

  public final void drawFrameWithDisposal(
      Canvas canvas, GifFrame frame, LayoutRule prevFrame, LayoutRule currentFrame) {
    if (bounds.width() <= 0 || bounds.height() <= 0) {
      return;
    }
    float scale = (float) canvas.getWidth() / bounds.width();
    // When the current rule's extent is 2, its ceil-scaled area is erased with clearPaint before
    // the new frame is drawn.
    if (currentFrame != null && currentFrame.extent == 2) {
      int left = (int) Math.ceil(currentFrame.end * scale);
      int top = (int) Math.ceil(currentFrame.position * scale);
      int width = (int) Math.ceil(currentFrame.gravity * scale);
      int height = (int) Math.ceil(currentFrame.start * scale);
      Rect rect = new Rect(width, height, width + left, height + top);
      canvas.drawRect(rect, clearPaint);
    }
    int frameWidth = frame.d();
    int frameHeight = frame.c();
    // The source rect takes only the frame-sized corner of the possibly larger bitmap; with scale
    // 2, a 50x40 frame at (10, 5) lands on dest (20, 10, 120, 90).
    Rect intermediate = new Rect(0, 0, frameWidth, frameHeight);
    int left = (int) (frame.e() * scale);
    int top = (int) (frame.f() * scale);
    int width = (int) (frameWidth * scale);
    int height = (int) (frameHeight * scale);

    Rect dest = new Rect(left, top, left + width, top + height);
    synchronized (this) {
      Bitmap bitmap = obtainBitmap(frameWidth, frameHeight);
      frame.g(frameWidth, frameHeight, bitmap);
      canvas.drawBitmap(bitmap, intermediate, dest, null);
    }
  }

}
