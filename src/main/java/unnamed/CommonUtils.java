/*
 * Static helpers for building query strings, converting arbitrary objects into org.json values,
 * drawing drawables into pooled bitmaps, detecting image formats from stream headers, reading
 * screen sizes in pixels and dp, and switching behaviour by API level for tracing, edge effects
 * and window insets. The JSON conversion is a recursion in which toJsonValue dispatches to
 * mapToJson and reflectToJson, and both call back into it for every nested value. The screen
 * helpers build on one another: the dp variants divide the pixel results by getDensity, and
 * isLandscape decides which axis loses the system bar heights on API 35 and above.
 * isTracingEnabled keeps its reflective lookup in static fields so the lookup is done once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Trace;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EdgeEffect;

import io.dcloud.common.adapter.util.AndroidResources;

import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonUtils {

    /**
     * Filled on the first call of isTracingEnabled below API 29 and reused afterwards, together
     * with traceTag, which holds the argument the method is invoked with.
     */
    public static Method isTagEnabledMethod;
    public static long traceTag;
    public static Boolean cachedTraceEnabled;

    /**
     * The pool drawableToBitmap attaches, in place of the caller's pool, to bitmaps it did not
     * draw itself.
     */
    public static final ObjectPool nullBitmapPool;
    public static final ThreadConfig ioBufferPool;

    // Objects whose fields reflectToJson is converting on the current thread.
    private static final ThreadLocal<Set<Object>> reflectVisiting = new ThreadLocal<Set<Object>>() {
        @Override
        protected Set<Object> initialValue() {
            return Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        }
    };
    static {
        nullBitmapPool = new ObjectPool((byte) 3);
        ioBufferPool = new ThreadConfig((byte) 14);
    }

    /**
     * Adds each String or Integer entry as key=value and skips other value types; a null url is
     * returned as null, and an empty map returns url unchanged. The first appended entry gets "?"
     * when url has none, and every later one gets "&". Example: "a" with {b=2, c=3} gives
     * "a?b=2&c=3", and "a?x=1" with {b=2} gives "a?x=1&b=2". Values are inserted by String.format
     * as they are, and their order follows the HashMap's iteration order.
     */
    public static String appendQueryParams(final String url, HashMap params) {
        String newUrl = url;
        if (url != null) {
            if (params.size() > 0) {
                StringBuilder mapBuilder = new StringBuilder(url);
                boolean containsQuestion = url.contains("?");
                boolean endsWithQuestion = url.endsWith("?");
                boolean needAppendAnd = url.endsWith("&");
                int index = 0;
                for (Iterator iterator = params.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    // isAppendAnd is true only for the first appended entry of a url without "?",
                    // and it selects "?" over "&".
                    boolean isAppendAnd = !containsQuestion && index == 0;
                    String joinCharacter = isAppendAnd ? "?" : "&";
                    Object mapValue = entry.getValue();
                    if (mapValue instanceof String || mapValue instanceof Integer) {
                        boolean endsWithSeparator = endsWithQuestion || needAppendAnd;
                        // A url that already ends with "?" or "&" gets no extra separator before
                        // the first entry, so "a?" with {b=2} gives "a?b=2" and "a&" with {b=2}
                        // gives "a&b=2".
                        if (index == 0 && endsWithSeparator) {
                            mapBuilder.append(String.format("%s=%s", entry.getKey(), entry.getValue()));
                        } else {
                            mapBuilder.append(String.format("%s%s=%s", joinCharacter, entry.getKey(), entry.getValue()));
                        }
                        // Only appended entries count towards the separator choice
                        ++index;
                    }
                }

                newUrl = mapBuilder.toString();
            }
        }
        return newUrl;
    }

    /**
     * Maps any value to something JSONObject and JSONArray accept. null, numbers, booleans and
     * strings pass through, and collections and arrays become JSONArrays with each element
     * converted recursively. Maps go through mapToJson, existing JSONArray or JSONObject instances
     * are returned as they are, and enums become their toString. Any other object becomes a
     * JSONObject of its fields via reflectToJson.
     */
    public static Object toJsonValue(Object object) throws IllegalAccessException, JSONException {
        if (object == null) {
            return null;
        } else {
            Collection collection;
            if (object instanceof Number || object instanceof Boolean || object instanceof String) {
                return object;
            } else if (!(object instanceof JSONArray)) {
                if (object instanceof Collection) {
                    collection = (Collection) object;
                    JSONArray jsonArray = new JSONArray();
                    Iterator iterator = collection.iterator();

                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        jsonArray.put(toJsonValue(item));
                    }

                    return jsonArray;
                } else if (object.getClass().isArray()) {
                    JSONArray array = new JSONArray();
                    int length = Array.getLength(object);
                    for (int i = 0; i < length; ++i) {
                        Object value = Array.get(object, i);
                        array.put(toJsonValue(value));
                    }
                    return array;
                } else {
                    // Map is tested before JSONObject and Enum, and only an object that matches
                    // none of them falls through to field reflection.
                    return object instanceof Map ? mapToJson((Map) object) : (!(object instanceof JSONObject) ? (object instanceof Enum ? object.toString() : CommonUtils.reflectToJson(object)) : object);
                }
            } else {
                return object;
            }
        }
    }

    /**
     * Keys are converted with String.valueOf, so a null key becomes "null", and keys with the same
     * string form overwrite one another; a null map gives an empty JSONObject.
     */
    public static JSONObject mapToJson(Map map) throws IllegalAccessException, JSONException {
        JSONObject mapToJson = new JSONObject();
        if (map != null) {
            Map.Entry mapEntry;
            // The put sits in the loop's update clause, so it runs only after next() has filled
            // mapEntry.
            for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); mapToJson.put(String.valueOf(mapEntry.getKey()), toJsonValue(mapEntry.getValue()))) {
                mapEntry = (Map.Entry) iterator.next();
            }
        }
        return mapToJson;
    }

    /**
     * Walks from the object's own class up through its superclasses, stopping before Object. Every
     * declared field, private and static ones included, is stored under its name with its value
     * converted by toJsonValue.
     */
    public static JSONObject reflectToJson(Object object) throws IllegalAccessException, JSONException {
        JSONObject json = new JSONObject();
        Class clazz = object.getClass();
        Set<Object> visiting = reflectVisiting.get();
        // An object already being converted further up the recursion is written as an empty object.
        if (!visiting.add(object)) {
            return json;
        }

        try {
            // Subclass fields are written first, so a superclass field with the same name replaces the
            // subclass value in the result.
            for (Class superClass = clazz; superClass != null && !superClass.getName().equals(Object.class.getName()); superClass = superClass.getSuperclass()) {
                Field[] declaredFields = superClass.getDeclaredFields();
                int count = declaredFields.length;

                for (int i = 0; i < count; ++i) {
                    Field declaredField = declaredFields[i];
                    // Without setAccessible, get throws IllegalAccessException on private fields.
                    declaredField.setAccessible(true);
                    Object fieldValue = declaredField.get(object);
                    // A null field value stays null through toJsonValue, and JSONObject.put with a
                    // null value removes the key, so null fields are left out of the result.
                    json.put(declaredField.getName(), toJsonValue(fieldValue));
                }
            }
        } finally {
            visiting.remove(object);
        }
        return json;
    }

	public static void beginTrace(String sectionName) {
        // Trace.beginSection rejects section names longer than 127 characters, so longer names are
        // cut to their first 127.
        if (sectionName.length() > 127) {
            sectionName = sectionName.substring(0, 127);
        }
        Trace.beginSection(sectionName);
	}

	/**
	 * Produces a bitmap resource for the drawable's current state. A BitmapDrawable's own bitmap
	 * is reused, an Animatable gives a null bitmap, and any other drawable is drawn into a pooled
	 * ARGB_8888 bitmap. When outWidth or outHeight is Integer.MIN_VALUE, the drawable must supply
	 * an intrinsic size on that axis; if it has none, a warning is logged and the bitmap is null.
	 */
	public static BitmapResource drawableToBitmap(BitmapPool bitmapPool, Drawable drawable, int outWidth, int outHeight) {
		Bitmap bitmap1;
		boolean illegalDimen = false;
		Drawable currDrawable = drawable.getCurrent();
		if (currDrawable instanceof BitmapDrawable) {
			bitmap1 = ((BitmapDrawable) currDrawable).getBitmap();
		} else if (currDrawable instanceof Animatable) {
            bitmap1 = null;
        } else {
            if (outWidth == Integer.MIN_VALUE && currDrawable.getIntrinsicWidth() <= 0) {
                if (Log.isLoggable("DrawableToBitmap", Log.WARN)) {
                    Log.w("DrawableToBitmap", "Unable to draw " + currDrawable + " to Bitmap with Target.SIZE_ORIGINAL because the Drawable has no intrinsic width");
                }
                illegalDimen = true;
                bitmap1 = null;
            } else if (outHeight == Integer.MIN_VALUE && currDrawable.getIntrinsicHeight() <= 0) {
                if (Log.isLoggable("DrawableToBitmap", Log.WARN)) {
                    Log.w("DrawableToBitmap", "Unable to draw " + currDrawable + " to Bitmap with Target.SIZE_ORIGINAL because the Drawable has no intrinsic height");
                }
                illegalDimen = true;
                bitmap1 = null;
            } else {
                // Positive intrinsic sizes override the requested ones, so a 48x48 drawable
                // requested at 100x100 is drawn at 48x48.
                if (currDrawable.getIntrinsicWidth() > 0) {
                    outWidth = currDrawable.getIntrinsicWidth();
                }
                if (currDrawable.getIntrinsicHeight() > 0) {
                    outHeight = currDrawable.getIntrinsicHeight();
                }
                // Drawing happens under the shared BitmapLocks lock, which is released in finally
                // even when draw throws.
                Lock mLock = BitmapLocks.lock;
                mLock.lock();
                Bitmap obtained = bitmapPool.e(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                try {
                    Canvas canvas = new Canvas(obtained);
                    currDrawable.setBounds(0, 0, outWidth, outHeight);
                    currDrawable.draw(canvas);
                    // Detaching the bitmap leaves the canvas holding no reference to the bitmap
                    // that is returned.
                    canvas.setBitmap(null);
                } finally {
                    mLock.unlock();
                }
                bitmap1 = obtained;
                illegalDimen = true;
            }
        }
		// The caller's pool is attached when illegalDimen is true, which is after drawing or an
		// unusable size. nullBitmapPool is attached for a reused BitmapDrawable bitmap or an
		// Animatable.
		return BitmapResource.c(!illegalDimen ? nullBitmapPool : bitmapPool, bitmap1);
	}

	/**
	 * applyDimension multiplies dp by the display density, and the cast truncates: 3 dp at density
	 * 2.625 gives 7.875, so 7 is returned. A null context returns 0.
	 */
	public static int dpToPx(Context context, int dp) {
        if (context == null) {
            return 0;
        }
		float f = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)dp, context.getResources().getDisplayMetrics());
		return (int)f;
	}

    /**
     * Only when the device runs API 36 or higher and the app also targets SDK 36 or higher does
     * this switch the window to edge-to-edge and install an InsetsListener carrying colorScheme on
     * v; otherwise nothing changes.
     */
    public static void applyInsetsListener(WindowHost activity, View v, int colorScheme) {
        if (Build.VERSION.SDK_INT >= 36 && AndroidResources.sAppTargetSdkVersion >= 36) {
            WindowHelper.enableEdgeToEdge(activity.getWindow());
            ViewCompatHelper.setInsetsListener(v, new EdgeToEdgeInsets(colorScheme));
        }
    }

	/**
	 * Reads up to maxHeaderLength bytes from the start of the stream and compares them with known
	 * signatures at fixed offsets. WebP variants are tried first, then JPEG, PNG, GIF, BMP, ICO,
	 * HEIF, AVIF, JP2 and TIFF, each only when enough bytes were read. A header that matches none
	 * of them is UNKNOWN.
	 */
	public static ImageFormat getImageType(InputStream fileInputStream) {
        try {
            ImageHeaderBuffer buffer = (ImageHeaderBuffer) ImageHeaderBuffer.instanceHolder.get();
            int maxHeaderLength = buffer.maxHeaderLength;
            byte[] scratch = new byte[maxHeaderLength];
            int realDataLength;
            // When the stream supports mark, reset in finally rewinds it so the caller can decode
            // from the start; otherwise the header bytes stay consumed.
            if (fileInputStream.markSupported()) {
                try {
                    fileInputStream.mark(maxHeaderLength);
                    realDataLength = StreamUtils.read(fileInputStream, scratch, maxHeaderLength);
                } finally {
                    fileInputStream.reset();
                }
            } else {
                realDataLength = StreamUtils.read(fileInputStream, scratch, maxHeaderLength);
            }
            ImageFormat get;
            // Offset 0 must match riffSignature and offset 8 webpSignature; the chunk at offset 12
            // then selects lossy, lossless or extended.
            if (realDataLength >= 20 && ImageSignatures.matches(0, scratch, ImageSignatures.riffSignature) && ImageSignatures.matches(8, scratch, ImageSignatures.webpSignature)) {
                if (realDataLength >= 20 && ImageSignatures.matches(0, scratch, ImageSignatures.riffSignature) && ImageSignatures.matches(8, scratch, ImageSignatures.webpSignature)) {
                    if (ImageSignatures.matches(12, scratch, ImageSignatures.vp8Signature)) {
                        get = ImageType.WEBP_LOSSY;
                    } else if (ImageSignatures.matches(12, scratch, ImageSignatures.vp8lSignature)) {
                        get = ImageType.WEBP_LOSSLESS;
                    } else {
                        byte[] vp8xSignature = ImageSignatures.vp8xSignature;
                        if (realDataLength >= 21 && ImageSignatures.matches(12, scratch, vp8xSignature)) {
                            // In the extended form, byte 20 is tested with mask 2 before mask 16.
                            // Mask 2 gives ANIMATED_WEBP and mask 16 gives WEBP_ALPHA, so a header
                            // with both bits set is reported as ANIMATED_WEBP; neither bit gives
                            // WEBP_EXTENDED.
                            get = (ImageSignatures.matches(12, scratch, vp8xSignature) && (scratch[20] & 2) == 2) ? ImageType.ANIMATED_WEBP : ((ImageSignatures.matches(12, scratch, vp8xSignature) && (scratch[20] & 16) == 16) ? ImageType.WEBP_ALPHA : ImageType.WEBP_EXTENDED);
                        } else {
                            get = ImageFormat.UNKNOWN;
                        }
                    }
                } else {
                    // Repeats the header check above, so this is not reached
                    ErrorReporter.fail("Check failed.");
                    get = null;
                }
            } else if (realDataLength >= 3 && ByteMatcher.matchesAt(0, scratch, ImageHeaderBytes.jpegSignature)) {
                get = ImageType.JPEG;
            } else if (realDataLength >= 8 && ByteMatcher.matchesAt(0, scratch, ImageHeaderBytes.pngSignature)) {
                get = ImageType.PNG;
            } else if (realDataLength >= 6 && ByteMatcher.matchesAt(0, scratch, ImageHeaderBytes.gifSignatureA) || realDataLength >= 6 && ByteMatcher.matchesAt(0, scratch, ImageHeaderBytes.gifSignatureB)) {
                get = ImageType.GIF;
            } else if (realDataLength >= ImageHeaderBytes.bmpSignature.length && ByteMatcher.matchesAt(0, scratch, ImageHeaderBytes.bmpSignature)) {
                get = ImageType.BMP;
            } else if (realDataLength >= ImageHeaderBytes.icoSignature.length && ByteMatcher.matchesAt(0, scratch, ImageHeaderBytes.icoSignature)) {
                get = ImageType.ICO;
            } else {
                boolean isHeif = false;
                if (realDataLength >= 12) {
                    int boxLen;
                    if (scratch.length < 4) {
                        boxLen = -1;
                    } else {
                        // Reads a big-endian 32-bit box length from the first four bytes, so 00 00
                        // 00 18 reads as 24; a length below 8 rules out HEIF.
                        boxLen = (scratch[0] & 255) << 24 | (scratch[1] & 255) << 16 | (scratch[2] & 255) << 8 | scratch[3] & 255;
                    }

                    if (boxLen >= 8 && ByteMatcher.matchesAt(4, scratch, ImageHeaderBytes.ftypSignature) && ByteMatcher.matchesAt(8, scratch, ImageHeaderBytes.heifBrands)) {
                        isHeif = true;
                    }
                }

                if (isHeif) {
                    get = ImageType.HEIF;
                } else {
                    boolean isAvif = false;
                    // Only the fourth byte, as a signed value, is compared with 8; the brand at
                    // offset 8 is then checked against each entry of avifBrands.
                    if (realDataLength >= 12 && scratch[3] >= 8 && ByteMatcher.matchesAt(4, scratch, ImageHeaderBytes.avifSignature)) {
                        byte[][] brands = ImageHeaderBytes.avifBrands;
                        int brandCount = brands.length;

                        for (int i = 0; i < brandCount; ++i) {
                            byte[] brand = brands[i];
                            if (ByteMatcher.matchesAt(8, scratch, brand)) {
                                isAvif = true;
                                break;
                            }
                        }
                    }

                    if (isAvif) {
                        get = ImageType.AVIF;
                    } else if (realDataLength >= 4 && ByteMatcher.matchesAt(0, scratch, ImageHeaderBytes.jp2Signature)) {
                        get = ImageType.JP2;
                    } else if (realDataLength >= ImageHeaderBytes.tiffMinLength) {
                        if (ByteMatcher.matchesAt(0, scratch, ImageHeaderBytes.tiffLittle) || ByteMatcher.matchesAt(0, scratch, ImageHeaderBytes.tiffBig)) {
                            get = ImageType.TIFF;
                        } else {
                            get = ImageFormat.UNKNOWN;
                        }
                    } else {
                        get = ImageFormat.UNKNOWN;
                    }
                }
            }

            // A JP2 result becomes UNKNOWN when ConfigLookup.matches reports a match against
            // ImageType.JP2.
            if (ConfigLookup.matches(get, ImageType.JP2)) {
                get = ImageFormat.UNKNOWN;
            }

            return get != ImageFormat.UNKNOWN ? get : ImageFormat.UNKNOWN;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
	}

	/**
	 * Returns a Class as it is, and the raw type for a ParameterizedType, so List<String> gives
	 * List. Any other Type logs a warning and returns null.
	 */
	public static Class getRawClass(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        } else if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            return getRawClass(parameterizedType.getRawType());
        } else {
            Object result = null;
            ErrorReporter.logWarning("TODO");
            return (Class) result;
        }
    }

	/**
	 * In landscape, or below API 35, returns the raw heightPixels. In portrait on API 35 and above
	 * it subtracts the status and navigation bar heights: 2400 - 80 - 120 = 2200.
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int height;
		if (!CommonUtils.isLandscape(context) && Build.VERSION.SDK_INT >= 35) {
			height = displayMetrics.heightPixels - ConfigFlags.getStatusBarHeight(context) - ConfigFlags.getNavigationBarHeight(context);
		} else {
			height = displayMetrics.heightPixels;
		}
		return height;
	}

	public static float getDensity(Activity activity) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.density;
	}

	/**
	 * Divides getScreenHeight's pixel count by the display density, so 2200 px at density 2.75
	 * gives 800 dp.
	 */
	public static float getScreenHeightDp(Activity activity) {
		int statusBarAndNavigationBarHeight = getScreenHeight(activity);
		float density = getDensity(activity);
		Logger.debug("CommonUtils", " height : " + statusBarAndNavigationBarHeight + " density: " + density);
		float heightDp = (float)statusBarAndNavigationBarHeight / density;
		return heightDp;
	}

	/**
	 * Mirrors getScreenHeight on the other axis: the bar heights are subtracted from widthPixels
	 * only in landscape on API 35 and above. A null context returns 0.
	 */
	public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        } else {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int width;
            if (isLandscape(context) && Build.VERSION.SDK_INT >= 35) {
                width = displayMetrics.widthPixels - ConfigFlags.getStatusBarHeight(context) - ConfigFlags.getNavigationBarHeight(context);
            } else {
                width = displayMetrics.widthPixels;
            }

            return width;
        }
    }

	/**
	 * Starts from the width in pixels, minus the bar heights in landscape on API 35 and above. It
	 * then subtracts the default display's height minus the resources' heightPixels, and divides
	 * by density. Example: width 1080, both heights 2400 so the difference is 0, density 2.7,
	 * giving 400 dp.
	 */
	public static float getScreenWidthDp(Activity activity) {
		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
		int screenWidth = displayMetrics.widthPixels;
		int[] screenRealHeightArray = new int[2];
		WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
		if (windowManager != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			screenRealHeightArray[0] = metrics.widthPixels;
			screenRealHeightArray[1] = metrics.heightPixels;
		}
		int systemUIHeight = screenRealHeightArray[1] - displayMetrics.heightPixels;
		int padding = screenWidth;
		if (CommonUtils.isLandscape(activity) && Build.VERSION.SDK_INT >= 35) {
			padding = screenWidth - ConfigFlags.getStatusBarHeight(activity) - ConfigFlags.getNavigationBarHeight(activity);
		}
		float density = getDensity(activity);
		Logger.debug("CommonUtils", " width : " + (padding - systemUIHeight) + " density: " + density + " systemUiHeight \uff1a" + systemUIHeight);
		float widthDp = (float) (padding - systemUIHeight) / density;
		return widthDp;
	}

	/**
	 * On API 29 and above the answer comes from TraceApi29.isEnabled(). Below that, Trace.isTagEnabled is invoked
	 * by reflection with the TRACE_TAG_APP value.
	 */
	public static boolean isTracingEnabled() {
        if (Build.VERSION.SDK_INT >= 29) {
            return TraceApi29.isEnabled();
        } else {
            try {
                // The field and the method are looked up only while isTagEnabledMethod is null, so
                // later calls skip the lookup.
                if (isTagEnabledMethod == null) {
                    Field traceTagField = Trace.class.getField("TRACE_TAG_APP");
                    traceTag = traceTagField.getLong(null);
                    Class longType = Long.TYPE;
                    Class[] parameterTypes = new Class[]{longType};
                    Method isTagEnabled = Trace.class.getMethod("isTagEnabled", parameterTypes);
                    isTagEnabledMethod = isTagEnabled;
                }

                Method method = isTagEnabledMethod;
                boolean enabled = (Boolean)method.invoke(null, traceTag);
                return enabled;
            } catch (Exception e) {
                // A RuntimeException thrown inside isTagEnabled is rethrown as it is, and any
                // other cause goes to ErrorReporter.logThrowable. Lookup failures are logged at
                // verbose level, and both of these cases return false.
                if (e instanceof InvocationTargetException) {
                    Throwable cause = ((InvocationTargetException)e).getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }

                    ErrorReporter.logThrowable(cause);
                    return false;
                }

                Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
                return false;
            }
        }
	}

	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * True for primitive types, void.class included, and for String, the boxed primitive wrappers
	 * and Void. Other Number types, such as BigDecimal, return false.
	 */
	public static boolean isSimpleType(Class cls) {
		if (cls.isPrimitive()) {
			return true;
		} else if (cls.equals(String.class)) {
			return true;
		} else if (cls.equals(Integer.class)) {
			return true;
		} else if (cls.equals(Long.class)) {
			return true;
		} else if (cls.equals(Double.class)) {
			return true;
		} else if (cls.equals(Float.class)) {
			return true;
		} else if (cls.equals(Boolean.class)) {
			return true;
		} else if (cls.equals(Short.class)) {
			return true;
		} else if (cls.equals(Character.class)) {
			return true;
		} else if (cls.equals(Byte.class)) {
			return true;
		} else {
			return cls.equals(Void.class);
		}
	}

    public static float getEdgeDistance(EdgeEffect edgeEffect) {
        // Below API 31, 0 is returned without consulting edgeEffect.
        return Build.VERSION.SDK_INT >= 31 ? EdgeEffectApi31.getDistance(edgeEffect) : 0.0F;
    }

    /**
     * On API 31 and above, returns the value from EdgeEffectApi31.c. On older versions it calls
     * EdgeEffectPreS.onPull and returns deltaDistance unchanged.
     */
    public static float onPullEdge(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            deltaDistance = EdgeEffectApi31.onPullDistance(edgeEffect, deltaDistance, displacement);
        } else {
            EdgeEffectPreS.onPull(edgeEffect, deltaDistance, displacement);
        }
        return deltaDistance;
    }

    /**
     * Reflectively instantiates the GlideModule implementation with the given class name.
     * Every path ends in an exception.
     *
     * @param className The fully qualified class name of the implementation.
     */
    public static void loadGlideModule(String className) {
        Class<?> clazz;
        try {
            // A class that cannot be found is reported as an IllegalArgumentException wrapping the
            // ClassNotFoundException.
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }

        Object module = null;
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            module = constructor.newInstance();
        } catch (InstantiationException e) {
            reportModuleError(clazz, e);
        } catch (IllegalAccessException e) {
            reportModuleError(clazz, e);
        } catch (NoSuchMethodException e) {
            reportModuleError(clazz, e);
        } catch (InvocationTargetException e) {
            reportModuleError(clazz, e);
        }

        // Reflective failures have already thrown through reportModuleError. A successful
        // construction still reaches this throw, whose message EnumOrdinalUtil.describe builds
        // from the new instance.
        throw new RuntimeException(
                EnumOrdinalUtil.describe(module, "Expected instanceof GlideModule, but found: "));
    }

    public static void reportModuleError(
            Class<?> clazz, ReflectiveOperationException e) {
        // Never returns normally; the reflective failure becomes the cause, and the class appears
        // in the message.
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, e);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable propagates with its own
        // type; the RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
