/*
 * Decodes an image stream into a bitmap, reusing pooled bitmaps and temporary decode buffers. The
 * four untyped fields hold different objects depending on the constructor. The four-argument
 * constructor stores the buffer pool, ActionResult, bitmap pool and DecodeConfig, which
 * createBoundsOptions and decodeBitmap cast back. The set-based constructor stores two sets and
 * two strings. Callers first use createBoundsOptions to read the image size and prepare options,
 * then pass those options to decodeBitmap, which fills a pooled bitmap of matching byte size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.os.Build;

import com.facebook.imagepipeline.platform.PreverificationHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class PooledBitmapDecoder {
    public static final byte[] jpegEndMarker = {-1, -39};
    public Object allowedSet;
    public Object readonlySet;
    public Object bitmapPool;
    public Object poolParams;
    public Object preverificationHelper;

    /**
     * allowedSet is an unmodifiable view, so later changes to the caller's set show through it,
     * while readonlySet is an unmodifiable copy taken now. A null set becomes the empty set.
     */
    public PooledBitmapDecoder(Set set, String bitmapPoolArg, String poolParamsArg) {
        Set immutableSet;
        if (set != null) {
            immutableSet = Collections.unmodifiableSet(set);
        } else {
            immutableSet = Collections.EMPTY_SET;
        }
        allowedSet = immutableSet;

        Map immutableMap = Collections.EMPTY_MAP;

        bitmapPool = bitmapPoolArg;
        poolParams = poolParamsArg;

        Set set2 = new HashSet<>(immutableSet);
        Iterator it = immutableMap.values().iterator();
        if (it.hasNext()) {
            throw ArrayUtils.unexpectedElement(it);
        }
        readonlySet = Collections.unmodifiableSet(set2);
    }

    public PooledBitmapDecoder(ByteBufferPool byteBufferPool, ActionResult actionResult, BitmapPool bitmapPoolArg, DecodeConfig decodeConfig) {
        this.allowedSet = byteBufferPool;
        this.readonlySet = actionResult;
        this.bitmapPool = bitmapPoolArg;
        this.poolParams = decodeConfig;
        // The helper exists only on API 26 and above; decodeBitmap skips its hardware check when
        // the helper is null.
        preverificationHelper = Build.VERSION.SDK_INT >= 26 ? new PreverificationHelper() : null;
    }

    public PooledBitmapDecoder() {
    }

    /**
     * Prepares decode options by first reading only the image bounds. Returns null when the stream
     * yields no width or height. With a null stream, the bounds pass is skipped and the options
     * come back ready for a full decode.
     */
    public BitmapFactory.Options createBoundsOptions(int i_size, InputStream inputStream, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = i_size;
        options.inJustDecodeBounds = true;
        // Throws ClassCastException on instances built with the set-based constructor, and
        // NullPointerException when no ActionResult was stored.
        ActionResult actionResult = (ActionResult) this.readonlySet;
        actionResult.getClass();
        options.inDither = true;
        // A HARDWARE config is held back during the bounds pass and set only afterwards, and such
        // options stay immutable because hardware bitmaps cannot be mutated.
        boolean useHardware = Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.HARDWARE;

        if (!useHardware) {
            options.inPreferredConfig = config;
        }
        options.inMutable = true;
        if (useHardware) {
            options.inMutable = false;
        }

        if (inputStream != null) {
            // The bounds pass reads from the stream, so its position has moved by the time these
            // options are returned.
            BitmapFactory.decodeStream(inputStream, null, options);
            if (options.outWidth == -1 || options.outHeight == -1) {
                DecodeConfig.onBoundsUnavailable();
                return null;
            }
        }

        if (useHardware) {
            options.inPreferredConfig = config;
        }
        options.inJustDecodeBounds = false;
        return options;
    }

    /**
     * Decodes into a pooled bitmap when a pool is present and the hardware path was not chosen;
     * otherwise BitmapFactory allocates the result, which may then be null. options must carry
     * outWidth and outHeight, as createBoundsOptions leaves them.
     */
    public Bitmap decodeBitmap(InputStream inputStream, BitmapFactory.Options options, ColorSpace colorSpace) {
        ByteBufferPool byteBufferPool = (ByteBufferPool) this.allowedSet;
        BitmapPool bitmapPool = (BitmapPool) this.bitmapPool;
        int i_outWidth = options.outWidth;
        int i_outHeight = options.outHeight;
        ActionResult actionResult = (ActionResult) this.readonlySet;
        actionResult.getClass();

        Bitmap bitmap = null;

        int bmpSize = 0;
        PreverificationHelper helper;
        if (Build.VERSION.SDK_INT >= 26
                && (helper = (PreverificationHelper) this.preverificationHelper) != null
                && helper.shouldUseHardwareBitmapConfig(options.inPreferredConfig)) {
            options.inMutable = false;
        } else if (bitmapPool != null) {
            DecodeConfig decCfg = (DecodeConfig) this.poolParams;
            Object config;
            // Kind 24 sizes the pooled bitmap from the config the bounds pass reported, falling
            // back to ARGB_8888; every other kind sizes it from the requested config.
            switch (decCfg.kind) {
                case 24:
                    config = options.outConfig;
                    if (config == null) {
                        config = Bitmap.Config.ARGB_8888;
                    }
                    bmpSize = (int) BitmapSizing.getSizeInBytes(i_outWidth, i_outHeight, (Bitmap.Config) config);
                    break;
                default:
                    config =
                            options.inPreferredConfig;
                    bmpSize = (int) BitmapSizing.getSizeInBytes(i_outWidth, i_outHeight, (Bitmap.Config) config);
            }

            // A null bitmap from the pool is reported and ends the decode with null, rather than
            // decoding into a freshly allocated bitmap.
            bitmap = (Bitmap) bitmapPool.get(bmpSize);
            if (bitmap == null) {
                ErrorReporter.report("BitmapPool.get returned null");
                return null;
            }
        }

        // A non-null inBitmap makes BitmapFactory write into the pooled bitmap; null lets it
        // allocate its own.
        options.inBitmap = bitmap;
        if (Build.VERSION.SDK_INT >= 26) {
            // Without a requested color space, sRGB is used on API 26 and above.
            if (colorSpace == null) {
                ColorSpace.Named n = ColorSpace.Named.SRGB;
                colorSpace = ColorSpaceCompat.srgb();
                colorSpace.getClass();
            }

            ColorSpaceCompat.setColorSpace(options, colorSpace);
        }

        Bitmap result;
        try {
            // Temporary decode storage is borrowed from the buffer pool, or a 16384-byte heap
            // buffer is allocated when the pool gives none, since array() needs a heap-backed
            // buffer. The buffer is handed to release whether decoding succeeds or throws.
            Object byteBuffObj = byteBufferPool.acquire();
            ByteBuffer temp = (ByteBuffer) byteBuffObj;
            if (byteBuffObj == null) {
                ByteBufferFactory factory = ByteBufferConstants.defaultFactory;
                temp = ByteBuffer.allocate(16384);
            }

            try {
                options.inTempStorage = ((ByteBuffer) temp).array();

                result = BitmapFactory.decodeStream(inputStream, null, options);
            } catch (Throwable th) {

                temp.getClass();
                byteBufferPool.release(temp);
                throw th;
            }
            byteBufferPool.release(temp);
        } catch (IllegalArgumentException e2) {
            if (bitmap != null && bitmapPool != null) {
                BitmapPool bp2 = bitmapPool;
                bp2.release(bitmap);
            }

            try {
                inputStream.reset();
                Bitmap retryBmp = BitmapFactory.decodeStream(inputStream);
                result = retryBmp;
                if (retryBmp == null) {
                    throw e2;
                }
                return result;
            } catch (IOException iox) {
                throw e2;
            }
        } catch (RuntimeException e3) {
            // Any other failure returns the pooled bitmap to the pool before rethrowing.
            if (bitmap != null && bitmapPool != null) {
                BitmapPool b3 = bitmapPool;
                b3.release(bitmap);
            }

            throw e3;
        } catch (Error e4) {
            if (bitmap != null && bitmapPool != null) {
                BitmapPool b4 = bitmapPool;
                b4.release(bitmap);
            }

            throw e4;
        }

        // When a pooled bitmap was supplied, the decoder must have drawn into that exact object. A
        // different or null result causes the pooled bitmap to be released, any returned bitmap to
        // be recycled, and an IllegalStateException to be thrown.
        if (bitmap != null && bitmap != result) {
            if (bitmapPool != null) {
                BitmapPool b5 = bitmapPool;
                b5.release(bitmap);
            }

            if (result != null) {
                result.recycle();
            }

            throw new IllegalStateException();
        }

        return result;
    }
}
