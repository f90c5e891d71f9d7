/*
 * Draws one animation frame onto a Canvas, either from a prepared frame cache or by walking a
 * chain of bitmap sources. Without the cache, drawFrame starts at frameType 0 and on each failure
 * recurses with the next type. The order is 0 for a cached frame, 1 for a reusable bitmap rendered
 * afresh, 2 for a newly created bitmap rendered afresh and 3 for a fallback frame, after which the
 * chain stops. drawFrameBitmap does the actual drawing and reports rendered frames back to the
 * pool. Every bitmap reference obtained is closed in a finally block once drawn.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

public final class FrameDrawer {
  public final FrameBitmapFactory backend;
  public final FrameRendererWrapper frameProvider;
  public final CacheHolder holder;
  /**
   * Chooses between the PreparedFrameCache path and the pool-and-renderer fallback chain, in both
   * drawFrame and release.
   */
  public final boolean useFrameCache;
  public final PreparedFrameCache frameCache;
  public final Bitmap.Config config;
  /**
   * Target rectangle for drawing; null draws the bitmap unscaled at the origin, otherwise the
   * bitmap is stretched to fill the rectangle.
   */
  public Rect bounds;
  public int frameWidth;
  public int frameHeight;
  public final ObjectPool2 pool;
  public final Paint paint;
  public final PooledBitmapDecoder decoder;

  public FrameDrawer(
      FrameBitmapFactory backend,
      ObjectPool2 platformBitmapFactory,
      CacheHolder bitmapFrameCache,
      FrameRendererWrapper bitmapFrameRenderer,
      boolean useFrameCache,
      PreparedFrameCache frameCache,
      PooledBitmapDecoder gifImageDecoder) {
    this.backend = backend;
    this.pool = platformBitmapFactory;
    this.holder = bitmapFrameCache;
    this.frameProvider = bitmapFrameRenderer;
    this.useFrameCache = useFrameCache;
    this.frameCache = frameCache;
    this.decoder = gifImageDecoder;
    this.config = Bitmap.Config.ARGB_8888;
    // Flags 6 combine Paint.FILTER_BITMAP_FLAG and Paint.DITHER_FLAG, for smoother scaled bitmaps.
    this.paint = new Paint(6);
    new Path();
    new Matrix();
    // Must run after frameProvider is assigned, because updateFrameSize reads the image size
    // through it.
    this.updateFrameSize();
  }

  public final void release() {
    if (this.useFrameCache) {
      PreparedFrameCache frameCache = this.frameCache;
      if (frameCache == null) {
        return;
      }

      frameCache.release();
    } else {
      this.pool.clear();
    }
  }

  /**
   * Returns false for a null or invalid reference so drawFrame can move on to the next source;
   * frames drawn as the fallback (type 3) or in cache mode are not reported to the pool through
   * onFrameRendered.
   */
  public final boolean drawFrameBitmap(int frameIndex, BitmapRef bitmapReference, Canvas canvas, int frameType) {
    if (bitmapReference != null && BitmapRef.isValidRef(bitmapReference)) {
      Bitmap bitmap = (Bitmap) bitmapReference.get();
      Rect rect = this.bounds;
      Paint paint = this.paint;
      if (rect == null) {
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
      } else {
        rect.width();
        rect.height();
        canvas.drawBitmap(bitmap, (Rect) null, rect, paint);
      }
      if (frameType != 3 && !this.useFrameCache) {
        this.pool.onFrameRendered(frameIndex, bitmapReference);
      }
      return true;
    } else {
      return false;
    }
  }

  public final boolean drawFrame(Canvas canvas, int frameIndex, int frameType) {
    BitmapRef bitmapRef = null;
    boolean success = false;

    if (!this.useFrameCache) {
      ObjectPool2 platformBitmapFactory = this.pool;
      // Type 0 reads an already cached frame; a miss or an invalid reference always continues with
      // type 1.
      if (frameType == 0) {
        BitmapRef result = platformBitmapFactory.getCachedFrame(frameIndex);

        try {
          success = this.drawFrameBitmap(frameIndex, result, canvas, frameType);
        } finally {
          BitmapRef.closeSafely(result);
        }

        // On failure the next frame source is tried.
        if (!success && frameType != -1) {
          return this.drawFrame(canvas, frameIndex, 1);
        } else {
          return success;
        }
      } else {
        FrameRendererWrapper frameRenderer = this.frameProvider;
        int nextFrameType = frameType;

        try {
          switch (frameType) {
            case 1:
              // Type 1 renders into a bitmap the pool offers for reuse; a failed render closes it
              // and the chain continues with type 2.
              bitmapRef = platformBitmapFactory.getBitmapToReuse();
              if (bitmapRef != null && bitmapRef.isValid()) {
                success = frameRenderer.renderFrame(frameIndex, (Bitmap) bitmapRef.get());
                if (!success) {
                  bitmapRef.close();
                }
              } else {
                success = false;
              }

              if (success && this.drawFrameBitmap(frameIndex, bitmapRef, canvas, frameType)) {
                success = true;
              } else {
                success = false;
              }

              nextFrameType = 2;
              break;
            case 2:
              try {
                // Type 2 allocates a bitmap of frameWidth by frameHeight; if creation throws,
                // drawFrame returns false at once without trying type 3.
                bitmapRef = this.backend.createBitmap(this.frameWidth, this.frameHeight, this.config);
              } catch (RuntimeException runtimeException) {
                LogUtils.warn(FrameDrawer.class, "Failed to create frame bitmap", runtimeException);
                return false;
              }

              if (bitmapRef.isValid()) {
                success = frameRenderer.renderFrame(frameIndex, (Bitmap) bitmapRef.get());
                if (!success) {
                  bitmapRef.close();
                }
              } else {
                success = false;
              }

              if (success && this.drawFrameBitmap(frameIndex, bitmapRef, canvas, frameType)) {
                success = true;
              } else {
                success = false;
              }

              nextFrameType = 3;
              break;
            case 3:
              // Type 3 draws the pool's fallback frame as it is and ends the chain with -1.
              bitmapRef = platformBitmapFactory.getFallbackFrame();
              success = this.drawFrameBitmap(frameIndex, bitmapRef, canvas, frameType);
              nextFrameType = -1;
              break;
            default:
              return false;
          }
        } finally {
          BitmapRef.closeSafely(bitmapRef);
        }

        // On failure the next frame source is tried.
        if (!success && nextFrameType != -1) {
          return this.drawFrame(canvas, frameIndex, nextFrameType);
        } else {
          return success;
        }
      }
    } else {
      PreparedFrameCache frameCache = this.frameCache;
      if (frameCache != null) {
        // The cache is asked for a frame sized to the canvas; on a miss it is told to prepare
        // frames for that size, and this call returns false.
        bitmapRef = frameCache.getFrame(frameIndex, canvas.getWidth(), canvas.getHeight());
      }

      try {
        if (bitmapRef != null && bitmapRef.isValid()) {
          Bitmap bitmap = (Bitmap) bitmapRef.get();
          Paint paint = this.paint;
          Rect rect = this.bounds;
          if (rect == null) {
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
          } else {
            rect.width();
            rect.height();
            canvas.drawBitmap(bitmap, (Rect) null, rect, paint);
          }

          return true;
        } else {
          if (frameCache != null) {
            frameCache.prepareFrames(canvas.getWidth(), canvas.getHeight());
          }

          return false;
        }
      } finally {
        BitmapRef.closeSafely(bitmapRef);
      }
    }
  }

  /**
   * Takes the frame size from the GIF image; a dimension of -1 falls back to the matching bounds
   * dimension, and stays -1 when bounds is null, as it is during construction.
   */
  public final void updateFrameSize() {
    FrameRendererWrapper renderer = this.frameProvider;

    int w = this.frameWidth = ((GifFrameRenderer) renderer.delegate).gifImage.getWidth();
    Rect rect;
    if (w == -1) {
      rect = this.bounds;
      w = rect != null ? rect.width() : -1;
      this.frameWidth = w;
    }

    w = ((GifFrameRenderer) renderer.delegate).gifImage.getHeight();
    this.frameHeight = w;
    if (w == -1) {
      rect = this.bounds;
      w = rect != null ? rect.height() : -1;
      this.frameHeight = w;
    }
  }
}
