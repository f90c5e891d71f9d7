// Stand-in for Fresco's native GIF frame (com.facebook.animated.gif, not served): a frame of
// given size and offset whose pixels are one colour; only the members GifFrameRenderer calls.
package com.facebook.animated.gif;

import android.graphics.Bitmap;

public class GifFrame {
    public final int width;
    public final int height;
    public final int xOffset;
    public final int yOffset;
    public final int color;

    public GifFrame(int width, int height, int xOffset, int yOffset, int color) {
        this.width = width;
        this.height = height;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.color = color;
    }

    /** Releases the frame. */
    public void a() {
    }

    /** Height. */
    public int c() {
        return height;
    }

    /** Width. */
    public int d() {
        return width;
    }

    /** X offset. */
    public int e() {
        return xOffset;
    }

    /** Y offset. */
    public int f() {
        return yOffset;
    }

    /** Renders the frame into the bitmap at the given size. */
    public void g(int renderWidth, int renderHeight, Bitmap bitmap) {
        bitmap.eraseColor(color);
    }
}
