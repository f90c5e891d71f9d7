/*
 * Decoding helpers that report failures, and a small config object whose kind selects how a
 * decoder sizes pooled bitmaps (24: from the config the bounds pass reported).
 */
package unnamed;

import android.util.Log;

import com.alibaba.fastjson.JSONException;

import java.lang.reflect.Type;

public final class DecodeConfig {
    public final byte kind;

    public DecodeConfig(byte kind) {
        this.kind = kind;
    }

    public static void throwBufferFull() {
        throw new IllegalArgumentException("segment buffer is full");
    }

    public static void onBoundsUnavailable() {
        Log.w("DecodeConfig", "image bounds could not be decoded");
    }

    public static void castError(String message) {
        throw new JSONException(message);
    }

    public static void logError(String message, Type type, Throwable cause) {
        Log.e("DecodeConfig", message + type, cause);
    }

    public static void logWarning(Type type, String message) {
        Log.w("DecodeConfig", message + type);
    }
}
