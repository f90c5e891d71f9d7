// Stand-in for Fresco's native GIF decoder image (com.facebook.animated.gif, not served): holds
// the frames a caller hands it; only the members GifFrameRenderer calls.
package com.facebook.animated.gif;

import unnamed.LayoutRule;

public class GifImage {
    public final GifFrame[] frames;
    public final int[] durations;

    public GifImage(GifFrame[] frames, int[] durations) {
        this.frames = frames;
        this.durations = durations;
    }

    /** Canvas width: the widest extent of the frames. */
    public int k() {
        int width = 0;
        for (GifFrame frame : frames) {
            width = Math.max(width, frame.e() + frame.d());
        }
        return width;
    }

    /** Canvas height: the tallest extent of the frames. */
    public int h() {
        int height = 0;
        for (GifFrame frame : frames) {
            height = Math.max(height, frame.f() + frame.c());
        }
        return height;
    }

    /** The frame at index. */
    public GifFrame d(int index) {
        return frames[index];
    }

    /** Frame count. */
    public int e() {
        return frames.length;
    }

    /** A copy of the frame durations in milliseconds. */
    public int[] f() {
        return durations.clone();
    }

    /** The frame's placement: offsets and size. */
    public LayoutRule g(int index) {
        GifFrame frame = frames[index];
        return new LayoutRule(frame.d(), frame.e(), frame.f(), frame.c(), (byte) 2);
    }
}
