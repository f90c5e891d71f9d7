/*
 * Gathers unrelated stateless helpers in one class: decoding base64 image data URLs, converting
 * values to java.sql.Date, loading native libraries through SoLoader with a recovery retry,
 * pointing a MediaMetadataRetriever at an asset's byte range, writing ByteBuffers to files and
 * creating SHA-256 digest holders. Several interface callbacks are empty or return fixed values.
 * All these helpers keep no state, so INSTANCE is shared.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Base64;
import android.util.Log;

import com.facebook.soloader.SoLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.util.Calendar;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public final class DataHelper implements WebViewGlue, DecodeCallbacks, ValueConverter, LibraryLoader, ItemFactory,
        FileEncoder, RetrieverInitializer {
    public static DataHelper sharedInstance;
    public static final String[] EMPTY_STRING_ARRAY = new String[0];
    public static final DataHelper INSTANCE = new DataHelper();

    @Override
    public final void onObtainBounds() {
    }

    @Override
    public final void onDecodeComplete(BitmapCache bitmapCache, Bitmap bitmap) {
    }

    @Override
    public final String[] getSupportedFeatures() {
        // Returns the same shared empty array on every call.
        return EMPTY_STRING_ARRAY;
    }

    public final static ByteArrayInputStream decodeDataUrl(String str) {
        if (str.startsWith("data:image")) {
            // The comma splits the header from the payload: for data:image/png;base64,<payload>,
            // the header is data:image/png;base64 and only <payload> is decoded.
            int indexOf = str.indexOf(44);
            if (indexOf == -1) {
                // Each rejected form is reported through ErrorReporter.fail, and null is returned
                // if that call returns.
                ErrorReporter.fail("Missing comma in data URL.");
                return null;
            } else if (str.substring(0, indexOf).endsWith(";base64")) {
                return new ByteArrayInputStream(Base64.decode(str.substring(indexOf + 1), 0));
            } else {
                ErrorReporter.fail("Not a base64 image data URL.");
                return null;
            }
        } else {
            ErrorReporter.fail("Not a valid image data URL.");
            return null;
        }
    }

    // Converts dates, calendars, numbers and date strings to java.sql.Date.
    @Override
    public Object apply(Object value) {
        if (value == null) {
            return null;
        }
        long longValue = 0L;

        // java.sql.Date is tested before java.util.Date, its superclass, so it is returned as is
        // instead of copied.
        if (value instanceof Date) {
            return (Date) value;
        } else if (value instanceof java.util.Date) {
            return new Date(((java.util.Date) value).getTime());
        } else if (value instanceof Calendar) {
            return new Date(((Calendar) value).getTimeInMillis());
        } else if (value instanceof BigDecimal) {
            // BigDecimal has its own conversion and is checked before the general Number branch.
            longValue = NumberUtil.toLong((BigDecimal) value);
        } else if (value instanceof Number) {
            longValue = ((Number) value).longValue();
        }

        if (value instanceof String) {
            String strValue = (String) value;
            // Empty, "null" and "NULL" strings give null without an error; digit strings are read
            // as epoch milliseconds, and anything else goes to DateLexer.
            if (!strValue.isEmpty() && !"null".equals(strValue) && !"NULL".equals(strValue)) {
                if (NumberUtil.isNumber(strValue)) {
                    longValue = Long.parseLong(strValue);
                } else {
                    DateLexer lexer = new DateLexer(strValue);
                    if (lexer.scanDate(false)) {
                        longValue = lexer.calendar.getTime().getTime();
                    } else {
                        DecodeConfig.castError("can not cast to Timestamp, value : " + value);
                        return null;
                    }
                }
            } else {
                return null;
            }
        }

        // Only positive values become a Date: "5000" gives Date(5000). Zero, negatives and
        // unhandled types such as Boolean, where longValue stays 0, all end in castError.
        if (longValue > 0) {
            return new Date(longValue);
        }
        DecodeConfig.castError(EnumOrdinalUtil.describe(value, "can not cast to Date, value : "));
        return null;
    }

    @Override
    public final boolean loadLibrary(String str) {
        Boolean bool = null;
        // While SoLoader.e is unset, the choice is made under SoLoader.c's read lock, and e is
        // checked again inside it.
        if (SoLoader.e == null) {
            ReentrantReadWriteLock lock = SoLoader.c;
            lock.readLock().lock();
            try {
                if (SoLoader.e == null) {
                    // On Android, detected through java.vendor.url, an uninitialized SoLoader
                    // throws; elsewhere the result is true only when this call ran
                    // System.loadLibrary, and false when SoLoader.h already had the name.
                    if ("http://www.android.com/".equals(System.getProperty("java.vendor.url"))) {
                        if (!SoLoader.j()) {
                            throw new IllegalStateException("SoLoader.init() not yet called");
                        }
                    } else {
                        // Outside Android the library is loaded directly, once.
                        synchronized (SoLoader.class) {
                            boolean contains = SoLoader.h.contains(str);
                            if (!contains) {
                                System.loadLibrary(str);
                            }
                            bool = !contains;
                        }
                    }
                }
            } finally {
                lock.readLock().unlock();
            }
        }
        if (bool != null) {
            return bool.booleanValue();
        }
        // When SoLoader.k is false, loading is left to FontFileUtil.loadLibrary.
        if (!SoLoader.k) {
            return FontFileUtil.loadLibrary(str);
        }
        if (SoLoader.m != 2) {
        }
        // The platform file name is used for loading and logging; for example, foo maps to
        // libfoo.so on Android.
        String mapLibraryName = System.mapLibraryName(str);
        ResourcePool recoveryPool = null;
        while (true) {
            try {
                // Loops until a load succeeds or recovery fails; each failure takes the write
                // lock, so no other holder of SoLoader.c's lock runs during recovery.
                return SoLoader.k(mapLibraryName, str, 0, null);
            } catch (UnsatisfiedLinkError e) {
                Log.w("SoLoader", "Starting recovery for " + mapLibraryName, e);
                SoLoader.c.writeLock().lock();
                boolean recovered;
                try {
                    // The recovery pool is fetched once per call and reused across retries.
                    if (recoveryPool == null) {
                        recoveryPool = SoLoader.e();
                    }
                    // Each successful recovery increments SoLoader.f and loops to load again.
                    recovered = recoveryPool != null && recoveryPool.recover(e, SoLoader.e);
                    if (recovered) {
                        SoLoader.f.getAndIncrement();
                        Log.w("SoLoader", "Attempting to load library again");
                    }
                } catch (ApkNotFoundException e2) {
                    // A missing base APK is rethrown as is; any other recovery exception is
                    // logged, and the original UnsatisfiedLinkError is thrown instead.
                    Log.e("SoLoader", "Base APK not found during recovery", e2);
                    throw e2;
                } catch (Exception e3) {
                    Log.e("SoLoader", "Got an exception during recovery, will throw the initial error instead", e3);
                    throw e;
                } finally {
                    // The write lock is released on every path before the next try or the throw.
                    SoLoader.c.writeLock().unlock();
                }
                if (!recovered) {
                    Log.w("SoLoader", "Failed to recover");
                    throw e;
                }
            }
        }
    }

    @Override
    public final void initialize(MediaMetadataRetriever mediaMetadataRetriever, Object obj) {
        AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) obj;
        // Offset and length limit the retriever to this asset's byte range within the file
        // descriptor.
        mediaMetadataRetriever.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
    }

    @Override
    public final WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        throw new UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily");
    }

    @Override
    public final boolean encode(Object obj, File file, EncodeOptions options) {
        ByteBuffer buffer = (ByteBuffer) obj;
        try {
            // Returns true after a full write; an IOException gives false and is logged only when
            // debug logging is enabled for ByteBufferEncoder.
            BufferFiles.writeToFile(buffer, file);
            return true;
        } catch (IOException e) {
            if (Log.isLoggable("ByteBufferEncoder", 3)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e);
            }
            return false;
        }
    }

    @Override
    public final Object createItem() {
        try {
            // Creates a new MessageDigest on each call, since a digest carries state between
            // updates; a missing SHA-256 goes to ErrorReporter.rethrow.
            return new DigestHolder(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            ErrorReporter.rethrow(e);
            return null;
        }
    }
}
