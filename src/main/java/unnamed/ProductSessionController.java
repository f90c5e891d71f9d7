/*
 * Bundles several helpers behind one class. The constructor decides what each instance is: it
 * records the variant in kind and keeps that variant's state in the untyped holder and payload
 * fields, so each method only works on instances built by the matching constructor. One variant
 * starts a payment SDK instance, registering per-instance services and warming up network and
 * security, and createComponent later turns session data into a checkout URL shown in a popup
 * page. Another holds polynomials over a modulus field, with the field in holder and the
 * coefficients, highest degree first, in payload. Others binarize luminance images, count
 * transitions along a line, decode a five-digit barcode extension, release keyed locks, and
 * forward calls to caches, drawable factories, transcode listeners, text fields and lifecycle
 * dispatchers.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.alipay.ams.adapter.element.processor.ElementProcessorUtil;
import com.alipay.ams.adapter.element.processor.QueryResultCallback;
import com.alipay.ams.adapter.element.processor.QueryTaskCallback;
import com.alipay.ams.adapter.element.processor.WaitWebLaunchEventListener;
import com.alipay.ams.component.framework.external.foundation.service.security.SecurityService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

/**
 * Each instance uses only the members that fit its constructor. For example, the polynomial
 * methods cast holder to PrimeField929 and payload to int[], so calling them on a binarizer or SDK
 * instance fails with ClassCastException.
 */
public final class ProductSessionController
        implements ErrorHandler, FileEventListener, DrawableFactory, BitmapMemoryCache, TranscodeListener {

    /**
     * Set once by every constructor. toString switches on it and gives special text only for kinds
     * 5, 24 and 27.
     */
    public final byte kind;

    /**
     * Per-variant primary state: a PrimeField929, an SdkInstance, a BitGrid, a delegate cache or
     * listener, a callback list, a lock map, and so on, depending on the constructor.
     */
    public Object holder;
    /**
     * Per-variant secondary state, such as polynomial coefficients, a cached BitGrid, a fallback
     * factory or an input stream. Several constructors leave it null.
     */
    public Object payload;

    /**
     * Stores the first argument as holder and the second as payload. The caller chooses kind,
     * which is what toString and the variant-specific methods rely on.
     */
    public ProductSessionController(Object o1, Object o2, byte b1) {
        kind = b1;
        holder = o1;
        payload = o2;
    }
    /**
     * Takes its arguments in the reverse order of the three-argument constructor: o1 becomes
     * payload and o2 becomes holder. The boolean only picks this overload and is never read.
     */
    public ProductSessionController(Object o1, Object o2, byte b1, boolean z) {
        kind = b1;
        payload = o1;
        holder = o2;
    }

    /**
     * Builds kind 2, the SDK bootstrap variant. It creates an SdkInstance (held in holder),
     * registers a processor for the product scene, and initialises the instance only if the SDK
     * accepts a move to state 2. It then registers and initialises the per-instance services,
     * wires them into the processor, optionally warms up preload, RPC and security, and finally
     * moves the SDK to state 3 and reports a pre-init event.
     */
    public ProductSessionController(Activity activity, ServiceConfig configuration) {
        kind = 2;
        int sceneCode = 2;
        payload = configuration;
        FailureLog sdkOptions = new FailureLog((byte) 5);
        SdkInstance sdk = new SdkInstance(sdkOptions);
        HashMap processors = sdk.cache;
        holder = sdk;
        // Forces the popup display type into the shared options. createComponent later reads
        // displayType and only shows the page when it equals POPUP, ignoring case.
        configuration.options.put("displayType", "POPUP");
        String productScene = configuration.productScene;
        PaymentHolder paymentHolder = new PaymentHolder();
        // The processor is cached under the product scene, so the lookup by
        // configuration.productScene further down finds this same PaymentHolder.
        processors.put(!TextUtils.isEmpty("") ? ArrayUtils.join(productScene, "|") : productScene, paymentHolder);
        // Every step after this depends on the state change being accepted. If it is refused, the
        // instance keeps no id, context, config or services, and a later createComponent finds
        // sdkConfig null.
        if (sdk.changeState(2)) {
            String newId = sdk.instanceId = UUID.randomUUID().toString();
            sdk.sdkConfig = new ConfigChange(configuration, newId);
            sdk.context = activity;
            sdk.callback = configuration;
            String scene = configuration.productScene;
            // Maps the scene name to the numeric code passed to InitOptions. CASHIER_PAYMENT keeps
            // the default 2, EASY_PAY gives 1, and the others give 3 to 7 in order. For example,
            // "VAULTING" gives 4. An unknown name, or a null one, is logged and falls back to 0.
            if (scene != null) {
                if (scene.equals("EASY_PAY")) {
                    sceneCode = 1;
                } else if (!scene.equals("CASHIER_PAYMENT")) {
                    if (scene.equals("AUTO_DEBIT")) {
                        sceneCode = 3;
                    } else if (scene.equals("VAULTING")) {
                        sceneCode = 4;
                    } else if (scene.equals("ELEMENT_PAYMENT")) {
                        sceneCode = 5;
                    } else if (scene.equals("ELEMENT_VAULT")) {
                        sceneCode = 6;
                    } else if (scene.equals("AUTO_DEBIT_PAY")) {
                        sceneCode = 7;
                    } else {
                        Logger.illegalArgument("No enum constant com.alipay.ams.component.framework.external.foundation.enums.ProductSceneEnum."
                                .concat(scene));
                        sceneCode = 0;
                    }
                }
            } else {
                Logger.nullPointer("Name is null");
                sceneCode = 0;
            }
            // The error reporter is set up with the activity before any service is registered.
            ErrorReporter.init(activity);
            sdk.requestManager = new InitOptions(sceneCode);
            BehaviorTracker.sdkVersion = "2.1.0";
            // Services live in a locator keyed by the random instance id, so two SDK instances
            // never share service objects. The analytics service is also kept on the SDK as
            // flowController, for error reporting in createComponent.
            ServiceLocator locator = ServiceLocator.forInstance(sdk.instanceId);
            locator.register(new ApiBusManager());
            locator.register(new EventCenter());
            locator.register(new NetworkRequestService());
            locator.register(sdk.flowController = new AnalyticsLogService());
            RemoteConfigManager preloader = RemoteConfigManager.getInstance();
            // The security bridge wraps the shared Preloader singleton, and the SecurityService
            // wraps that bridge. Both are registered so other code can look up either one.
            SecurityBridge securityBridge = new SecurityBridge(preloader);
            locator.register(securityBridge);
            locator.register(new SecurityService(securityBridge));
            locator.register(new PerformanceService());
            locator.register(new ContainerService(sdk));
            String instanceId = sdk.instanceId;
            InitOptions initOptions = sdk.requestManager;
            // Every registered module is initialised with the same activity, configuration,
            // instance id and init options, in the map's iteration order.
            for (Map.Entry entry : (Set<Map.Entry>) locator.services.entrySet()) {
                ((BridgeModule) entry.getValue()).init(activity, configuration, instanceId, initOptions);
            }
            // Reads back the PaymentHolder cached at the start of the constructor. It can be null
            // only when the key differs from configuration.productScene.
            ProcessorPlaceholder processor = (ProcessorPlaceholder) processors.get(configuration.productScene);
            String currentId = sdk.instanceId;
            if (processor == null) {
                WebLog.logError(currentId, "AntomSDKCore_", "ProductProcessor is null!");
                throw null;
            }
            // Gives the processor its host activity and the services it needs, found in this
            // instance's locator by class and tag.
            PaymentHolder processorHolder = (PaymentHolder) processor;
            processorHolder.hostContext = activity;
            ServiceLocator services = ServiceLocator.forInstance(currentId);
            processorHolder.containerService = (ContainerService) services.find(ContainerService.class, "ContainerService");
            processorHolder.eventCenter = (EventCenter) services.find(EventCenter.class, "EventCenter");
            SecurityService securityService = (SecurityService) services.find(SecurityService.class, SecurityService.TAG);
            processorHolder.containerService = (ContainerService) services.find(ContainerService.class, "ContainerService");
            NetworkRequestService requestService = (NetworkRequestService) services.find(NetworkRequestService.class, "RequestService");
            processorHolder.performanceService =
                    (PerformanceService) services.find(PerformanceService.class, "PerformanceReportService");
            // The warm-up work (preload, RPC warm-up and security pre-init) runs only while
            // ElementRegistry has no ELEMENT_PAYMENT entry.
            if (!ElementRegistry.registered.containsKey("ELEMENT_PAYMENT")) {
                ContainerService container = processorHolder.containerService;
                container.getClass();
                try {
                    String containerId = container.instanceId;
                    ServiceConfig containerConfig = container.config;
                    // The disableAccelerate option skips preloading. Otherwise the task runs at
                    // once when the shared preloader reports ready, and is queued in its
                    // pendingTasks list when it is not.
                    if (ConfigLookup.isEnabled(containerConfig, "disableAccelerate")) {
                        WebLog.logInfo(containerId, "startPreload", "disableAccelerate is true");
                    } else {
                        RemoteConfigManager sharedPreloader = RemoteConfigManager.getInstance();
                        PreloadTask preloadTask = new PreloadTask(containerConfig, containerId);
                        if (sharedPreloader.ready) {
                            preloadTask.onLoad();
                        } else {
                            sharedPreloader.pendingCallbacks.add(preloadTask);
                        }
                    }
                } catch (Exception e) {
                    // A preload failure is only logged. It never stops the RPC warm-up or the rest
                    // of initialisation.
                    WebLog.logThrowable(container.instanceId, "checkPreLoadTask#exception", e);
                }
                Context requestContext = requestService.context;
                ConfigContext requestConfig = requestService.options;
                String requestId = requestService.bizId;
                // The environment defaults to "prod". An h5Env option replaces it only when it is
                // exactly "prod" or "pre", so a value like "test" is ignored.
                String env = "prod";
                try {
                    boolean okHttpDisabled = ConfigLookup.isEnabled(requestConfig, "disableOkHttp");
                    String h5Env = requestConfig.getOption("h5Env");
                    if ("prod".equals(h5Env) || "pre".equals(h5Env)) {
                        env = h5Env;
                    }
                    // The region is read from the shared "AMS_COMMON_CONFIG" preferences. A failed
                    // read is logged and rethrown as RuntimeException, which the outer catch logs
                    // again, so the warm-up and its tracking event are skipped.
                    SharedPreferences sharedPreferences = requestContext.getSharedPreferences("AMS_COMMON_CONFIG", 0);
                    String region;
                    try {
                        region = sharedPreferences.getString("region", null);
                    } catch (Exception e) {
                        WebLog.logThrowable(requestId, "RpcWarmupManager", e);
                        throw new RuntimeException(e);
                    }
                    // With no stored region the warm-up falls back to "SG", so a fresh install
                    // still gets an RPC URL.
                    if (region == null) {
                        region = "SG";
                        WebLog.logInfo(requestId, "RpcWarmupManager", "No region saved, use default SG");
                    }
                    // The warm-up URL depends only on the chosen environment and region. The
                    // tracking event records that URL and the product scene alongside the preheat
                    // alias.
                    String rpcUrl = FontCallback.rpcUrl(env, region);
                    WebUtils.warmupRpcConnection(requestConfig, requestId, okHttpDisabled, env, rpcUrl);
                    TrackingEvent event = new TrackingEvent(requestId, "a3753.b101271.c388193.d512373");
                    event.put("sdk_event_api_preheat", "eventAlias");
                    event.put(rpcUrl, "url");
                    event.put(requestConfig.productScene, "productScene");
                    event.send();
                } catch (Exception e) {
                    // Every warm-up failure stops here, so security pre-init below still runs.
                    WebLog.logThrowable(requestId, "RpcWarmupManager", e);
                }
                securityService.preInitSecurity();
            }
            // Moves the SDK to state 3 once its services are initialised. createComponent later
            // asks for state 4.
            sdk.changeState(3);
            try {
                String reportId = sdk.instanceId;
                TrackingEvent event = new TrackingEvent(reportId, "a3753.b101271.c388193.d512421");
                event.put("sdk_event_pre_init", "eventAlias");
                event.send();
            } catch (Exception e) {
                // A failed pre-init report is logged under the instance id and never fails
                // construction.
                WebLog.logThrowable(sdk.instanceId, "sdk init error", e);
            }
        }
    }

    /**
     * Rounds the float distance between two scan points to an int with FontFileUtil.round.
     */
    public static int getDistance(ScanPoint first, ScanPoint second) {
        return FontFileUtil.round(ScanPoint.distance(first, second));
    }

    /**
     * Lazily creates the shared instance with kind 0, which the byte constructor builds as a
     * telemetry map with an AtomicInteger counter. The volatile field and the class lock mean
     * every caller gets the same object.
     */
    public static ProductSessionController getInstance() {
        ProductSessionController current;
        synchronized (ProductSessionController.class) {
            if (instance == null) {
                synchronized (ProductSessionController.class) {
                    if (instance == null) {
                        instance = new ProductSessionController((byte) 0);
                    }
                }
            }
            current = instance;
        }
        return current;
    }

    /**
     * Counts how often a point was seen. A missing entry starts at 1 and an existing count of 3
     * becomes 4. The map is not synchronised here.
     */
    public static void incrementCount(HashMap map, ScanPoint point) {
        Integer count = (Integer) map.get(point);
        int i = count == null ? 1 : 1 + count.intValue();
        map.put(point, Integer.valueOf(i));
    }

    /**
     * Maps the grid's pixel centres onto the located quad. The square corners (0.5, 0.5), (right,
     * 0.5), (right, bottom) and (0.5, bottom) are paired with topLeft, topRight, bottomRight and
     * bottomLeft. For width 21, right is 20.5, so the centre of the last module column maps
     * exactly onto the right-hand corners.
     */
    public static BitGrid sampleGrid(BitGrid image, ScanPoint topLeft, ScanPoint bottomLeft,
            ScanPoint bottomRight, ScanPoint topRight, int width, int height)
    throws PatternNotFoundException {
        float right = width - 0.5f;
        float bottom = height - 0.5f;
        return GridSampler.sample(image, width, height, PerspectiveMapping.quadToQuad(0.5f, 0.5f, right,
                0.5f, right, bottom, 0.5f, bottom, topLeft.x, topLeft.y, topRight.x,
                topRight.y, bottomRight.x, bottomRight.y, bottomLeft.x, bottomLeft.y));
    }

    /**
     * Forwards onSessionA, always with true, to the parent fragment's lifecycle dispatcher when
     * there is a parent, and then looks only at the first entry of the callback list kept in
     * holder.
     */
    public final void onSessionA(boolean z) {
        HostedFragment parent = ((DrawerPresenter)payload).parent;
        if (parent != null) {
            parent.getManager().lifecycleDispatcher.onSessionA(true);
        }
        Iterator it = ((CopyOnWriteArrayList)holder).iterator();
        if (it.hasNext()) {
            Object callback = it.next();
            if (callback == null) {
                if (z) throw null; else throw null;
            }
            Logger.fail();
        }
        return;
    }

    /**
     * Evaluates the polynomial at i in field arithmetic. Coefficients are stored highest degree
     * first, so i equal to 0 returns the last element and i equal to 1 adds all coefficients
     * without multiplying.
     */
    public final int evaluateAt(int i) {
        PrimeField929 field = (PrimeField929)holder;
        int[] coefficients = (int[])payload;
        if (i == 0) {
            return getCoefficient(0);
        }
        int length = coefficients.length;
        if (i == 1) {
            int sum = 0;
            for (int index = 0; index < length; index++) {
                sum = field.add(sum, coefficients[index]);
            }
            return sum;
        }
        // Horner's rule. For coefficients {2, 3, 5}, meaning 2x²+3x+5, and i = 2: start with 2,
        // then 2·2+3 = 7, then 7·2+5 = 19, each step reduced by the field.
        int result = coefficients[0];
        for (int index = 1; index < length; index++) {
            result = field.add(field.multiply(i, result), coefficients[index]);
        }
        return result;
    }

    /**
     * Builds the whole-image black matrix once and caches it in payload, so later calls and
     * toString return the same object. It builds a 32-bucket histogram from sampled rows, lets
     * WebPreRenderPool.estimateThreshold pick a black point, and marks every pixel darker
     * than that point.
     */
    public final BitGrid getBlackMatrix() throws PatternNotFoundException {
        BitGrid cached = (BitGrid)payload;
        if (cached == null) {
            WebPreRenderPool binarizer = (WebPreRenderPool) holder;
            AppContext source = (AppContext)binarizer.primaryStore;
            int width = source.getWidth();
            int height = source.getHeight();
            BitGrid matrix = new BitGrid(width, height);
            // The scratch row buffer lives on the binarizer and is reused across calls. It only
            // grows, and only when it is narrower than the image.
            if (((byte[])binarizer.secondaryStore).length < width) {
                binarizer.secondaryStore = new byte[width];
            }
            int[] buckets = (int[])binarizer.tertiaryStore;
            // The bucket array is shared with getBlackRow, so it must be cleared before each
            // histogram.
            for (int i = 0; i < 32; i++) {
                buckets[i] = 0;
            }
            // sample four rows across the middle three fifths of the image
            for (int i = 1; i < 5; i++) {
                // For a 100×100 image the sampled rows are 20, 40, 60 and 80 and the columns are
                // 20 to 79. A luminance of 200 lands in bucket 200>>3 = 25.
                byte[] row = source.getRow(height * i / 5, (byte[])binarizer.secondaryStore);
                int right = width * 4 / 5;
                for (int x = width / 5; x < right; x++) {
                    buckets[(row[x] & 255) >> 3]++;
                }
            }
            int blackPoint = WebPreRenderPool.estimateThreshold(buckets);
            byte[] luminances = source.getMatrix();
            // The full luminance matrix is row-major, so pixel (x, y) is at y·width + x. Only
            // values strictly below the threshold become black.
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    if ((luminances[offset + x] & 255) < blackPoint) {
                        matrix.set(x, y);
                    }
                }
            }
            payload = matrix;
            return matrix;
        }
        return cached;
    }

    /**
     * Binarizes one row using a threshold taken from that row's own histogram. It reuses the
     * caller's BitRow, cleared, when it is wide enough and allocates a new one otherwise. The row
     * must be at least two pixels wide, because it reads luminances[1].
     */
    public final BitRow getBlackRow(BitRow row, int y) throws PatternNotFoundException {
        BitRow result;
        WebPreRenderPool binarizer = (WebPreRenderPool) holder;

        int[] buckets = (int[])binarizer.tertiaryStore;
        AppContext source = (AppContext)binarizer.primaryStore;
        int width = source.getWidth();
        if (row.size < width) {
            result = new BitRow(width);
        } else {
            result = row;
            for (int i = 0; i < result.bits.length; i++) {
                result.bits[i] = 0;
            }
        }
        if (((byte[])binarizer.secondaryStore).length < width) {
            binarizer.secondaryStore = new byte[width];
        }
        for (int i = 0; i < 32; i++) {
            buckets[i] = 0;
        }
        byte[] luminances = source.getRow(y, (byte[])binarizer.secondaryStore);
        for (int x = 0; x < width; x++) {
            buckets[(luminances[x] & 255) >> 3]++;
        }
        // Unlike getBlackMatrix, all columns of this row feed the histogram, not only the middle
        // three fifths.
        int blackPoint = WebPreRenderPool.estimateThreshold(buckets);
        int left = luminances[0] & 255;
        int center = luminances[1] & 255;
        int x = 1;
        // sharpen with a simple -1 4 -1 kernel before thresholding
        while (x < width - 1) {
            int next = x + 1;
            int right = luminances[next] & 255;
            // The sharpened value is (4·centre − left − right)/2. For left 100, centre 50 and
            // right 100 that is (200−200)/2 = 0, which is black for any positive threshold. The
            // first and last pixels are never tested, so they stay white.
            if ((center * 4 - left - right) / 2 < blackPoint) {
                result.set(x);
            }
            left = center;
            x = next;
            center = right;
        }
        return result;
    }

    /**
     * Returns the coefficient of x^i. Storage is highest degree first, so for a length-3 array, i
     * = 0 reads index 2 and i = 2 reads index 0. An i above the degree gives a negative index.
     */
    public final int getCoefficient(int i) {
        int[] coefficients = (int[])payload;
        int index = coefficients.length - 1 - i;
        return coefficients[index];
    }

    /**
     * The degree is one less than the array length. The constructor trims leading zeros, so this
     * is the true degree, and the zero polynomial {0} has degree 0.
     */
    public final int getDegree() {
        int[] coefficients = (int[])payload;
        return coefficients.length - 1;
    }

    /**
     * Leaves NumberKeyListener instances and existing wrappers unchanged so they are never wrapped
     * twice. Null stays null, and any other listener is wrapped in a KeyListenerWrapper.
     */
    public KeyListener wrapKeyListener(KeyListener keyListener) {
        if (keyListener instanceof NumberKeyListener) {
            return keyListener;
        }
        if (keyListener instanceof KeyListenerWrapper) {
            return keyListener;
        }
        if (keyListener == null) {
            return null;
        }
        if (keyListener instanceof NumberKeyListener) {
            return keyListener;
        }
        return new KeyListenerWrapper(keyListener);
    }

    /**
     * Accepts x from 0 up to but not including the grid width, and y strictly between 0 and the
     * grid height.
     */
    public boolean isInside(ScanPoint point) {
        float x = point.x;
        if (x >= 0.0f && x < (float)((BitGrid)holder).width) {
            if (point.y > 0.0f && point.y < (float)((BitGrid)holder).height) return true;
        }
        return false;
    }

    /**
     * The constructor strips leading zeros, so the first coefficient can be 0 only for the
     * single-element {0} array.
     */
    public boolean isZero() {
        int[] coefficients = (int[])payload;
        return coefficients[0] == 0;
    }

    /**
     * Reads the boolean at styleable index 14 of Styleables.editText, defaulting to true when it
     * is absent. The TypedArray is recycled in finally before the result reaches setEnabled.
     */
    public void applyAttributes(AttributeSet attributeSet, int i) {
        TypedArray typedArray = ((EditText)holder).getContext().obtainStyledAttributes(attributeSet, Styleables.editText, i, 0);
        boolean enabled;
        try {
            if (typedArray.hasValue(14)) {
                enabled = typedArray.getBoolean(14, true);
            } else {
                enabled = true;
            }
        } finally {
            typedArray.recycle();
        }
        setEnabled(enabled);
    }

    /**
     * Multiplying by 0 returns the field's shared zero polynomial, and multiplying by 1 returns
     * this same object, not a copy. Any other scalar multiplies each coefficient by the field and
     * builds a new, re-trimmed polynomial.
     */
    public final ProductSessionController multiplyScalar(int i) {
        int[] coefficients = (int[])payload;
        PrimeField929 field = (PrimeField929)holder;
        if (i == 0) {
            return field.zero;
        }
        if (i == 1) {
            return this;
        }
        int length = coefficients.length;
        int[] product = new int[length];
        int index = 0;
        while (index < length) {
            product[index] = field.multiply(coefficients[index], i);
            ++index;
        }
        ProductSessionController result = new ProductSessionController(field, product);
        return result;
    }

    /**
     * Both polynomials must share an equal field. On a mismatch the code calls
     * Logger.illegalArgument and returns null. A zero operand gives the field's zero polynomial.
     */
    public final ProductSessionController multiply(ProductSessionController other) {
        PrimeField929 field = (PrimeField929)holder;
        PrimeField929 otherField = (PrimeField929)other.holder;
        if (!(field.equals(otherField))) {
            Logger.illegalArgument("ModulusPolys do not have same ModulusGF field");
            return null;
        }
        if (this.isZero() || other.isZero()) {
            return field.zero;
        }
        int[] coefficients = (int[])payload;
        int[] otherCoefficients = (int[])other.payload;
        int length = coefficients.length;
        int otherLength = otherCoefficients.length;
        // Schoolbook convolution: coefficient i of one and coefficient j of the other add into
        // slot i+j. For example, (x+1)·(x+2), stored as {1,1} and {1,2}, gives {1, 1+2, 2} =
        // {1,3,2}.
        int[] product = new int[length + otherLength - 1];
        for (int i = 0; i < length; ++i) {
            int coefficient = coefficients[i];
            for (int j = 0; j < otherLength; ++j) {
                int index = i + j;
                product[index] = field.add(product[index], field.multiply(coefficient, otherCoefficients[j]));
            }
        }
        ProductSessionController result = new ProductSessionController(field, product);
        return result;
    }

    /**
     * A null connection stays null, and an existing EditorConnection is returned unchanged. Any
     * other connection is wrapped with the editor info and the EditText held by the helper inside
     * the CacheHolder in payload.
     */
    public EditorConnection onCreateInputConnection(InputConnection connection, EditorInfo info) {
        CacheHolder cacheHolder = (CacheHolder)payload;
        InputConnection wrapped;
        if (connection == null) {
            wrapped = null;
        } else {
            ProductSessionController helper = (ProductSessionController)cacheHolder.helper;
            wrapped = !(connection instanceof EditorConnection)
                    ? new EditorConnection(info, connection, (EditText)helper.holder)
                    : connection;
        }
        return (EditorConnection)wrapped;
    }

    /**
     * Drops one interest in the keyed lock under this object's monitor. When the count reaches
     * zero the entry leaves the map and goes back to the shared pool, which keeps at most 10
     * entries. The underlying lock is unlocked only after that bookkeeping. For example, with two
     * interested threads the first release leaves 1 and keeps the entry, and the second removes
     * it.
     */
    public final void releaseLock(String string) {
        KeyedLock keyedLock;
        synchronized (this) {
            Object entry = ((HashMap)holder).get(string);
            FontFileUtil.checkNotNull(entry, "Argument must not be null");
            keyedLock = (KeyedLock)entry;
            int threads = keyedLock.interestedThreads;
            // Releasing a key with no remaining interest is an error, and the message includes the
            // key and the count.
            if (threads < 1) throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + string + ", interestedThreads: " + keyedLock.interestedThreads);
            if ((keyedLock.interestedThreads = threads - 1) == 0) {
                KeyedLock removed = (KeyedLock)((HashMap)holder).remove(string);
                // The removed entry must be the same one that was just decremented. Otherwise the
                // map and the counts disagree and the call fails.
                if (!removed.equals(keyedLock)) throw new IllegalStateException("Removed the wrong lock, expected to remove: " + keyedLock + ", but actually removed: " + removed + ", safeKey: " + string);
                LockPool lockPool = (LockPool)payload;
                synchronized ((ArrayDeque)lockPool.pool) {
                    // The pool has its own lock because it is also used outside this object's
                    // monitor. Entries past the tenth are dropped.
                    if (((ArrayDeque)lockPool.pool).size() < 10) {
                        ((ArrayDeque)lockPool.pool).offer(removed);
                    }
                }
            }
        }
        // Uses the local reference, so the lock is released even though the entry may already be
        // back in the pool.
        keyedLock.lock.unlock();
    }

    /**
     * Does nothing when the watcher already has this flag. Otherwise it removes any pending init
     * callback from the GlyphRegistry under the registry's write lock, stores the flag and, when
     * enabling, refreshes the text with the registry's current load state.
     */
    public void setEnabled(boolean bl) {
        EditTextWatcher watcher = (EditTextWatcher)((ProductSessionController)((CacheHolder) payload).helper).payload;
        if (watcher.enabled != bl){
            if (watcher.initCallback != null) {
                GlyphRegistry registry = GlyphRegistry.get();
                BitmapHolder initCallback = watcher.initCallback;
                registry.getClass();
                ConfigLookup.requireNonNull(initCallback, "initCallback cannot be null");
                ReentrantReadWriteLock readWriteLock = registry.lock;
                ((ReadWriteLock) readWriteLock).writeLock().lock();
                try {
                    registry.callbacks.remove(initCallback);
                } finally {
                    ((ReadWriteLock) readWriteLock).writeLock().unlock();
                }
            }
            watcher.enabled = bl;
            if (bl) {
                EditTextWatcher.refresh(watcher.editText, GlyphRegistry.get().loadState());
            }
        }
    }

    /**
     * Subtracts by adding the negation. Both polynomials must share an equal field, otherwise the
     * code logs and returns null. Subtracting zero returns this object.
     */
    public final ProductSessionController subtract(ProductSessionController other) {
        if (!((PrimeField929)holder).equals((PrimeField929)other.holder)) {
            Logger.illegalArgument("ModulusPolys do not have same ModulusGF field");
            return null;
        }
        if (other.isZero()) {
            return this;
        }
        int[] coefficients = (int[])other.payload;
        int length = coefficients.length;
        int[] negated = new int[length];
        for (int i = 0; i < length; ++i) {
            int value = coefficients[i];
            ((PrimeField929)other.holder).getClass();
            // Negation modulo 929: 5 becomes 924, and 0 becomes 929 % 929 = 0, so zero
            // coefficients stay zero.
            negated[i] = (929 - value) % 929;
        }
        return this.add2(new ProductSessionController((PrimeField929)other.holder, negated));
    }

    /**
     * Bresenham walk from one point to the other that counts colour changes. It starts from the
     * colour at the first point and stops before the end point, because the loop ends once major
     * reaches majorEnd. The TransitionResult stores both points and the count.
     */
    public TransitionResult scanLine(ScanPoint from, ScanPoint to) {
        BitGrid image = (BitGrid)holder;
        int minor = (int)from.x;
        int major = (int)from.y;
        int minorEnd = (int)to.x;
        int majorEnd = (int)to.y;
        // When the line is steep, major already holds y. The swap below makes major the longer
        // axis in both cases.
        boolean steep = Math.abs(majorEnd - major) > Math.abs(minorEnd - minor);
        // walk along the longer axis so every step moves by exactly one pixel
        if (!steep) {
            int swap = major;
            major = minor;
            minor = swap;
            swap = majorEnd;
            majorEnd = minorEnd;
            minorEnd = swap;
        }
        int majorDelta = Math.abs(majorEnd - major);
        int minorDelta = Math.abs(minorEnd - minor);
        // Starting the error at half the major span with a minus sign centres each minor-axis
        // step. For a 10-by-3 run, the first minor step comes at the second major step.
        int error = -majorDelta / 2;
        int minorStep = minor < minorEnd ? 1 : -1;
        int majorStep = major < majorEnd ? 1 : -1;
        int transitions = 0;
        // The steep flag decides which of major and minor is x and which is y when reading the
        // grid.
        boolean inBlack = image.get(steep ? minor : major, steep ? major : minor);
        for (; major != majorEnd; major += majorStep) {
            boolean isBlack = image.get(steep ? minor : major, steep ? major : minor);
            if (isBlack != inBlack) {
                ++transitions;
                inBlack = isBlack;
            }
            error += minorDelta;
            if (error > 0) {
                // Stops once the minor axis has reached its end value, so rounding never steps
                // past the end point.
                if (minor == minorEnd) break;
                minor += minorStep;
                error -= majorDelta;
            }
        }
        return new TransitionResult(from, to, transitions);
    }

    /**
     * Wraps the whole build in ErrorReporter.traceSection calls, and the finally block makes the
     * second call on every return. Static bitmaps become BitmapDrawables built with the Resources
     * in holder. Any other image type goes to the fallback factory in payload, but only if it
     * reports support, and null is returned otherwise.
     */
    @Override
    public final Drawable createDrawable(DecodedImage decodedImage) {
        try {
            ErrorReporter.traceSection();
            if (decodedImage instanceof StaticBitmapImage) {
                StaticBitmapImage bitmapImage = (StaticBitmapImage)decodedImage;
                Bitmap bitmap = bitmapImage.bitmap;
                // A missing or recycled bitmap gives null instead of a drawable.
                if (bitmap == null || bitmap.isRecycled()) {
                    return null;
                }
                try {
                    BitmapDrawable drawable = new BitmapDrawable((Resources)holder, bitmap);
                    // A rotation of 0 or -1 together with an EXIF orientation of 0 or 1 means no
                    // rotation is needed, so the plain drawable is returned. Anything else is
                    // wrapped in OrientedDrawable.
                    if (bitmapImage.rotationAngle == 0 || bitmapImage.rotationAngle == -1) {
                        if (bitmapImage.exifOrientation == 1 || bitmapImage.exifOrientation == 0) {
                            return drawable;
                        }
                    }
                    return new OrientedDrawable(drawable, bitmapImage.rotationAngle, bitmapImage.exifOrientation);
                } catch (IllegalStateException e) {
                    return null;
                }
            }
            DrawableFactory fallback = (DrawableFactory)payload;
            if (fallback != null && fallback.supportsImageType(decodedImage)) {
                return ((DrawableFactory)payload).createDrawable(decodedImage);
            }
            return null;
        } finally {
            ErrorReporter.traceSection();
        }
    }

    /**
     * Parses each file found in the disk cache. Only entries whose type is the ".cnt" literal
     * become CacheEntry objects in the holder list, and files that fail to parse are skipped.
     */
    @Override
    public void onFileAdded(File file) {
        DiskCacheStorage storage = (DiskCacheStorage)payload;
        FileInfo fileInfo = storage.parseFileInfo(file);
        if (fileInfo != null && (String)fileInfo.type == ".cnt") {
            CacheEntry entry = new CacheEntry((String)fileInfo.resourceId, file);
            ((ArrayList)holder).add(entry);
        }
    }

    /**
     * Forwards to the wrapped cache in holder, as clear, get and remove do.
     */
    @Override
    public Collection keys() {
        return ((BitmapMemoryCache)holder).keys();
    }

    @Override
    public void clear() {
        ((BitmapMemoryCache)this.holder).clear();
    }

    /**
     * Checks that the application's base APK still exists. If it is missing, the message gets the
     * diagnostics from the ApkDiagnostics in payload and the link error is rethrown inside a
     * LibraryLoadException. If it exists, the code logs a warning and returns false.
     */
    @Override
    public boolean handleError(UnsatisfiedLinkError unsatisfiedLinkError, LinkErrorTarget[] sources) {
        String string = ((Context)holder).getApplicationInfo().sourceDir;
        if (!DebugUtils.fileExists(string)) {
            StringBuilder sb = ArrayUtils.startBuilder(
                    "Base apk does not exist: ", string,
                    ". ");
            ((ApkDiagnostics) payload).appendInfo(sb);
            throw new LibraryLoadException(sb.toString(), unsatisfiedLinkError);
        }
        Log.w("soloader.recovery.CheckBaseApkExists",
                "Base apk exists: " + string);
        return false;
    }

    /**
     * Always true, so any image type is accepted when this instance acts as a fallback factory.
     */
    @Override
    public boolean supportsImageType(DecodedImage image) {
        return true;
    }

    /**
     * Removed and touched files need no handling here. Only added files are collected.
     */
    @Override
    public void onFileRemoved(File file) {
    }

    @Override
    public void onFileTouched(File file) {
    }

    /**
     * Before storing, it removes the first existing key that the CipherSuiteComparator in payload
     * ranks as equal to the new key, so keys the comparator treats as the same keep only one
     * entry. The search and removal hold the cache's monitor, but the final put runs after the
     * lock is released.
     */
    @Override
    public boolean put(String string, Bitmap bitmap) {
        BitmapMemoryCache cache = (BitmapMemoryCache)holder;
        synchronized (cache) {
            Iterator iterator = ((BitmapMemoryCache)holder)
                    .keys().iterator();
            String keyToRemove = null;
            while (iterator.hasNext()) {
                String cacheKey = (String) iterator.next();
                if (((CipherSuiteComparator)payload).compare(string, cacheKey) != 0)
                    continue;
                keyToRemove = cacheKey;
                break;
            }
            if (keyToRemove != null) {
                ((BitmapMemoryCache)holder).remove(keyToRemove);
            }
        }
        return ((BitmapMemoryCache)holder).put(string, bitmap);
    }

    @Override
    public Bitmap get(String string) {
        return (Bitmap) ((BitmapMemoryCache) this.holder).get(string);
    }

    /**
     * Adds two polynomials over the same field, logging and returning null when the fields differ.
     * A zero operand returns the other polynomial itself.
     */
    public final ProductSessionController add2(ProductSessionController other) {
        PrimeField929 field = (PrimeField929)this.holder;
        if (!(field.equals((PrimeField929)other.holder))) {
            Logger.illegalArgument("ModulusPolys do not have same ModulusGF field");
            return null;
        }

        if (isZero()) return other;

        if (other.isZero()) return this;

        int[] smaller = (int[]) this.payload;
        int[] larger = (int[]) other.payload;
        // After the swap, larger has at least as many coefficients as smaller.
        if (smaller.length > larger.length) {
            int[] swap = smaller;
            smaller = larger;
            larger = swap;
        }

        int[] sum = new int[larger.length];
        int lengthDiff = larger.length - smaller.length;
        // Coefficients are stored highest degree first, so the extra leading terms of the longer
        // polynomial are copied as they are and the rest are added in matching positions. For
        // example, {1,2,3} + {4,5} gives {1, 2+4, 3+5} = {1,6,8}.
        System.arraycopy(larger, 0, sum, 0, lengthDiff);
        for (int i = lengthDiff; i < larger.length; i++) {
            sum[i] = field.add(smaller[i - lengthDiff], larger[i]);
        }
        return new ProductSessionController(field, sum);
    }

    /**
     * Closes the FileInputStream in payload. An IOException is only logged, so transcode callbacks
     * still reach the wrapped listener.
     */
    public void closeStream() {
        try {
            ((FileInputStream) payload).close();
        } catch (IOException iOException) {
            Log.e("MediaTranscoder", "Can't close input stream: ", iOException);
        }
    }

    /**
     * Must run on the main thread; otherwise only an illegal-state report is made. It parses the
     * appearance option, moves the SDK to state 4 and validates the session string. It then picks
     * a processor, settles the web app version, updates every module, builds the checkout URL,
     * reports the event, registers launch tasks and shows the popup page.
     */
    public void createComponent(Activity activity, String string) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            String appearanceJson = ((ServiceConfig) this.payload).getOption("appearance");
            Object wrapperInstance = TypedWrapper.instance;
            TaskCompletionHolder appearanceParam;
            // If the appearance option is not valid JSON, appearanceParam is null, but the wrapper
            // is still built around it.
            try {
                Object fetcherInstance = TaskCompletionHolder.shared;
                JSONObject jSONObject = new JSONObject(appearanceJson);
                appearanceParam = new TaskCompletionHolder((byte) 1, false);
                appearanceParam.result = jSONObject;
            } catch (Exception e2) {
                WebLog.logFailure("AMSPaymentAppearance.create", e2);
                appearanceParam = null;
            }
            TypedWrapper appearanceWrapper = new TypedWrapper((byte) 8, false);
            appearanceWrapper.delegate = appearanceParam;

            SdkInstance sdkInstance = (SdkInstance) this.holder;
            PopWindowInfo popWindowInfo = new PopWindowInfo();
            popWindowInfo.sessionData = string;
            popWindowInfo.appearance = appearanceWrapper;
            // Nothing happens when the SDK refuses state 4. The popup info is stored only after
            // the change is accepted.
            if (sdkInstance.changeState(4)) {
                sdkInstance.uiConfig = popWindowInfo;
                // sdkConfig is set only in the constructor's accepted-init branch. Without it the
                // instance is destroyed and the flow controller reports the error.
                if (sdkInstance.sdkConfig == null) {
                    sdkInstance.destroy("startBizFlowError");
                    sdkInstance.flowController.logError("a3753.b101271.c388188.d512342", "AntomSDKCore_", "paymentContext is null!");
                } else {
                    String sessionInstanceId = sdkInstance.instanceId;
                    String sessionString = (String) popWindowInfo.sessionData;
                    AMSPaymentSessionData sessionData;
                    // A session string that PaymentSessionData cannot parse becomes null and falls
                    // through to the invalid-session report at the end.
                    try {
                        sessionData = new AMSPaymentSessionData(sessionInstanceId, sessionString);
                    } catch (Exception e) {
                        WebLog.logError(sessionInstanceId, "AMSPaymentSessionResponse.create#2", "invalid param!");
                        sessionData = null;
                    }
                    if (sessionData != null) {
                        String rawSession = sessionData.rawResponse;
                        WebViewPresenter sessionResult = sessionData.paymentSession;
                        boolean sessionValid;
                        BridgeMessage productInfo;
                        // The session is accepted only when it has a result with a product, a
                        // non-empty raw string and a non-empty product scene.
                        if (sessionResult != null && (productInfo = (BridgeMessage) sessionResult.owner) != null && !TextUtils.isEmpty(rawSession)) {
                            sessionValid = !TextUtils.isEmpty(productInfo.productScene);
                        } else {
                            sessionValid = false;
                        }
                        if (sessionValid) {
                            ConfigChange sdkConfig = sdkInstance.sdkConfig;
                            sdkConfig.getClass();
                            sdkConfig.appearance = (TypedWrapper) popWindowInfo.appearance;
                            sdkConfig.sessionData = sessionData;
                            sdkConfig.sessionString = rawSession;
                            sdkConfig.sessionResult = sessionResult;
                            sdkConfig.sessionDetail = sessionData.metaData;
                            ConfigContext sdkConfiguration = sdkInstance.sdkConfig.configuration;
                            // The component start time goes into the configuration options, so it
                            // also appears in the initOptions JSON of the tracking event.
                            Long componentStartTime = System.currentTimeMillis();
                            sdkConfiguration.options.put("_componentStartTime", String.valueOf(componentStartTime));
                            // Stored in a static field, so the most recent session replaces any
                            // earlier one across all instances.
                            FontFileUtil.currentSession = sessionData;
                            WebLog.logInfo(
                                    sdkInstance.instanceId,
                                    "createComponentInfo#Configuration",
                                    String.valueOf(sdkInstance.sdkConfig.configuration));
                            String logInstanceId = sdkInstance.instanceId;
                            BridgeMessage sessionProduct;
                            String sessionProductText;
                            if (sessionResult != null && (sessionProduct = (BridgeMessage) sessionResult.owner) != null) {
                                sessionProductText = sessionProduct.toString();
                            } else {
                                sessionProductText = "";
                            }
                            WebLog.logInfo(
                                    logInstanceId,
                                    "createComponentInfo#sessionConfig",
                                    sessionProductText);

                            WebViewPresenter sdkSessionResult = sdkInstance.sdkConfig.sessionResult;
                            String productScene = ((BridgeMessage) sdkSessionResult.owner).productScene;
                            String paymentMethodType = ((TaskCompletionHolder) sdkSessionResult.webClient).paymentMethodType;
                            HashMap processors = sdkInstance.cache;
                            String processorKey;
                            // Tries a processor key of scene plus method first, for example
                            // "AUTO_DEBIT|ACH_DIRECT_DEBIT", then the plain scene. The constructor
                            // registers only under the plain scene, so the combined key matches
                            // only if something else added it to the cache.
                            if (TextUtils.isEmpty(paymentMethodType)) {
                                processorKey = productScene;
                            } else {
                                processorKey = productScene + "|" + paymentMethodType;
                            }
                            ProcessorPlaceholder processorPlaceholder;
                            if (processors.containsKey(processorKey)) {
                                processorPlaceholder = (ProcessorPlaceholder) processors.get(processorKey);
                            } else {
                                processorPlaceholder = (ProcessorPlaceholder) processors.get(productScene);
                            }
                            // A missing processor destroys the instance and logs the scene and
                            // method. PARAM_INVALID is reported only when the configuration has a
                            // listener.
                            if (processorPlaceholder == null) {
                                sdkInstance.destroy("startBizFlowError");
                                WebLog.logError(
                                        sdkInstance.instanceId,
                                        "AntomSDKCore_",
                                        "Processor with productScene=" + productScene + " and paymentMethod="
                                                + paymentMethodType + " is not found!");
                                ServiceConfig serviceConfig = sdkInstance.callback;
                                if (serviceConfig != null && serviceConfig.listener != null) {
                                    ErrorReporter.reportError(
                                            serviceConfig,
                                            new ErrorInfo("PARAM_INVALID", "processor cannot found", ""),
                                            sdkInstance.instanceId);
                                }
                                return;
                            }

                            FlagValue versionConfig;
                            JSONObject jSONObject;
                            // The version-config JSON comes from the session result and stays null
                            // when either the result or its config is absent.
                            if (sessionResult != null && (versionConfig = (FlagValue) sessionResult.extendInfo) != null) {
                                jSONObject = (JSONObject) versionConfig.content;
                            } else {
                                jSONObject = null;
                            }
                            InitOptions requestOptions = sdkInstance.requestManager;
                            Context sdkContext = sdkInstance.context;
                            String versionInstanceId = sdkInstance.instanceId;
                            AnalyticsLogService flowLog = sdkInstance.flowController;
                            String webAppClientId = (String) sessionResult.clientId;
                            // The preferences key is built from the SDK version and the scene
                            // name. A version found in the config is saved under the
                            // "LATEST_VERSION_" key. Otherwise the last saved value is used, and
                            // BehaviorTracker.sdkVersion when nothing was saved. A failed config lookup
                            // counts as not found.
                            String versionPrefKey = "Antom_" + BehaviorTracker.sdkVersion + DebugUtils.paymentTypeName(requestOptions.sceneCode)
                                    + "_LastAppVersion";
                            String webAppVersion;
                            if (jSONObject != null) {
                                try {
                                    webAppVersion = FontCallback.findWebAppVersion(
                                            webAppClientId,
                                            DebugUtils.paymentTypeName(requestOptions.sceneCode),
                                            BehaviorTracker.sdkVersion,
                                            jSONObject);
                                } catch (Exception e2) {
                                    WebLog.logThrowable(versionInstanceId, "findTargetWebAppVersionByConfig", e2);
                                    webAppVersion = "";
                                }
                            } else {
                                webAppVersion = "";
                            }

                            if (TextUtils.isEmpty(webAppVersion)) {
                                PreferenceStore configPrefs = PreferenceStore.of(sdkContext, "AMS_COMMON_CONFIG");
                                String latestVersionKey = "LATEST_VERSION_".concat(versionPrefKey);
                                webAppVersion = configPrefs.prefs.getString(latestVersionKey, "");

                                if (TextUtils.isEmpty(webAppVersion)) {
                                    webAppVersion = BehaviorTracker.sdkVersion;
                                }
                            } else {
                                PreferenceStore configPrefs = PreferenceStore.of(sdkContext, "AMS_COMMON_CONFIG");
                                String latestVersionKey = "LATEST_VERSION_".concat(versionPrefKey);
                                configPrefs.prefs.edit().putString(latestVersionKey, webAppVersion).apply();
                            }

                            // Every later log line on this service carries the chosen web app
                            // version.
                            flowLog.putProperty("webAppVersion", webAppVersion);

                            ServiceLocator serviceLocator = ServiceLocator.forInstance(sdkInstance.instanceId);
                            ConfigChange moduleConfig = sdkInstance.sdkConfig;
                            // Each registered module receives the now-complete sdkConfig, so the
                            // modules see the session before the page is built.
                            for (Map.Entry entry : (Set<Map.Entry>) serviceLocator.services.entrySet()) {
                                ((BridgeModule) entry.getValue()).update(moduleConfig);
                            }

                            ConfigChange paymentContext = sdkInstance.sdkConfig;
                            PaymentHolder paymentHolder = (PaymentHolder) processorPlaceholder;
                            // The processor keeps the payment context. Its appearance and instance
                            // id are read again when the launch task is built.
                            paymentHolder.pending = paymentContext;
                            CheckoutUrlBuilder urlBuilder = new CheckoutUrlBuilder(paymentContext);
                            ConfigContext configuration = paymentContext.configuration;
                            String pageInstanceId = paymentContext.instanceId;
                            AMSPaymentSessionData pendingSession = paymentContext.sessionData;
                            if (pendingSession != null) {
                                WebViewPresenter pendingPresenter = pendingSession.paymentSession;
                                if ((pendingPresenter != null ? (FlagValue) pendingPresenter.extendInfo : null) != null) {
                                    pendingSession.getClass();
                                }
                            }

                            // Query parameters added to the checkout URL. groupId uses the option
                            // when it is non-empty and a fixed default otherwise, refUrl is the
                            // host package name, and displayType is always "popup".
                            HashMap hashMap = new HashMap<>();
                            SecurityService securityService = (SecurityService) ServiceLocator.forInstance(pageInstanceId)
                                    .find(SecurityService.class, SecurityService.TAG);
                            AnalyticsLogService logService = (AnalyticsLogService) ServiceLocator.forInstance(pageInstanceId)
                                    .find(AnalyticsLogService.class, "LogService");
                            String groupId = !TextUtils.isEmpty(configuration.getOption("groupId"))
                                    ? configuration.getOption("groupId")
                                    : "GROUP_20230427104826";
                            hashMap.put("requestHost", configuration.getOption("requestHost"));
                            hashMap.put("componentStartTime", String.valueOf(logService.fsStartTime));
                            hashMap.put("deviceid", securityService.tryGetApdIdToken(paymentContext));
                            hashMap.put("groupId", groupId);
                            paymentContext.appearance.getClass();
                            hashMap.put("displayType", "popup");
                            hashMap.put("instanceId", pageInstanceId);
                            hashMap.put("refUrl", activity.getPackageName());

                            ((HashMap) urlBuilder.params).putAll(hashMap);

                            ConfigChange urlContext = urlBuilder.paymentContext;
                            WebViewPresenter checkoutResult = urlContext.sessionResult;
                            BridgeMessage product = (BridgeMessage) checkoutResult.owner;
                            TaskCompletionHolder paymentMethod = (TaskCompletionHolder) checkoutResult.webClient;

                            // A non-empty checkoutUrl option is used as the page URL as it is, and
                            // the generated-path branch below is skipped because baseUrl stays
                            // null.
                            String checkoutUrl = ((ConfigContext) urlBuilder.configuration).getOption("checkoutUrl");
                            String baseUrl;
                            if (TextUtils.isEmpty(checkoutUrl)) {
                                int hasScene;
                                if (product != null && product.productScene != null) {
                                    hasScene = 1;
                                } else {
                                    hasScene = 0;
                                }
                                int isElementPayment = hasScene != 0 && TextUtils.equals(product.productScene, "ELEMENT_PAYMENT") ? 1 : 0;
                                int isElementVault = hasScene != 0 && TextUtils.equals(product.productScene, "ELEMENT_VAULT") ? 1 : 0;
                                int isEasyPay;
                                if (hasScene != 0 && TextUtils.equals(product.productScene, "EASY_PAY")) {
                                    isEasyPay = 1;
                                } else {
                                    isEasyPay = 0;
                                }
                                int isAchDebit;
                                if (hasScene != 0 && (TextUtils.equals(product.productScene, "AUTO_DEBIT")
                                        && TextUtils.equals(product.paymentMethodCategoryType, "APM")
                                        && TextUtils.equals(paymentMethod.paymentMethodType, "ACH_DIRECT_DEBIT"))) {
                                    isAchDebit = 1;
                                } else {
                                    isAchDebit = 0;
                                }
                                // Element payment, element vault, easy pay and auto-debit ACH
                                // through APM use ComponentConfig.baseUrl. Every other scene uses
                                // the builder's default base.
                                if (isElementPayment == 0 && isEasyPay == 0 && isAchDebit == 0 && isElementVault == 0) {
                                    baseUrl = CheckoutUrlBuilder.defaultBaseUrl;
                                } else {
                                    baseUrl = ComponentConfig.baseUrl;
                                }
                            } else {
                                baseUrl = null;
                            }

                            if (product != null) {
                                String categoryType = product.paymentMethodCategoryType;
                                String scene = product.productScene;
                                if (baseUrl != null) {
                                    String sceneVersion = product.productSceneVersion;
                                    // The appMatched parameter is always the text "false", both in
                                    // the params map and in the path query.
                                    String matched = String.valueOf(false);
                                    ((HashMap) urlBuilder.params).put("appMatched", matched);
                                    // The upgrade-info event is sent only when session data
                                    // exists, and it carries the raw session string.
                                    if (urlContext.sessionData != null) {
                                        HashMap upgradeInfo = new HashMap<>();
                                        upgradeInfo.put("processResult", Boolean.FALSE);
                                        upgradeInfo.put("sessionData", urlContext.sessionString);
                                        upgradeInfo.put("eventAlias", "sdk_event_appUpgradeInfo");
                                        urlBuilder.tracker.logEvent("a3753.b101271.c388189.d512358", upgradeInfo);
                                    }
                                    // Element payment gets its fixed page only for version "1.0".
                                    // Other versions fall through to the generic
                                    // scene-type-version path. For ELEMENT_VAULT the result is
                                    // base +
                                    // "/elements/pages/vaulting/index.html?appMatched=false".
                                    if (TextUtils.equals(scene, "ELEMENT_PAYMENT") && TextUtils.equals(sceneVersion, "1.0")) {
                                        String lowerScene = scene.toLowerCase();
                                        Boolean bool = Boolean.FALSE;
                                        checkoutUrl = new StringBuilder(baseUrl).append("/elements/pages/").append(lowerScene)
                                                .append("/index.html?appMatched=").append(bool).toString();
                                    } else if (TextUtils.equals(scene, "ELEMENT_VAULT")) {
                                        Boolean bool = Boolean.FALSE;
                                        checkoutUrl = new StringBuilder(baseUrl)
                                                .append("/elements/pages/vaulting/index.html?appMatched=").append(bool)
                                                .toString();
                                    } else if (TextUtils.equals(scene, "AUTO_DEBIT") && TextUtils.equals(categoryType, "APM")
                                            && TextUtils.equals(paymentMethod.paymentMethodType, "ACH_DIRECT_DEBIT")) {
                                        Boolean bool = Boolean.FALSE;
                                        checkoutUrl = new StringBuilder(baseUrl)
                                                .append("/auto-debit/pages/trustly/index.html?appMatched=").append(bool)
                                                .toString();
                                    } else if (TextUtils.equals(scene, "EASY_PAY")) {
                                        Boolean bool = Boolean.FALSE;
                                        checkoutUrl = new StringBuilder(baseUrl)
                                                .append("/easysafepay/pages/sdk-portal/index.html?appMatched=")
                                                .append(bool).toString();
                                    } else {
                                        String path = scene + "_" + categoryType;
                                        Boolean bool = Boolean.FALSE;
                                        checkoutUrl = ArrayUtils.buildParts(baseUrl, "/", path, "/", sceneVersion)
                                                .append("/index.html?appMatched=").append(bool).toString();
                                    }
                                    Logger.debug("OnlineUrlGenerator",
                                            ArrayUtils.buildParts("genCheckoutUrl#version:", scene, ": ", sceneVersion, " sdkVersion: ")
                                                    .append(BehaviorTracker.sdkVersion).append("================= url\u7684\u503c\uff1a").append(checkoutUrl)
                                                    .toString());
                                }
                            }

                            // Adds all collected parameters to the chosen URL, either the option
                            // URL or the generated one.
                            String pageUrl = CommonUtils.appendQueryParams(checkoutUrl, (HashMap) urlBuilder.params);
                            Context hostContext;
                            Context popupContext = hostContext = paymentHolder.hostContext;
                            Activity hostActivity = (Activity) hostContext;
                            H5PopupPage popupPage = new H5PopupPage(hostActivity, pageUrl);
                            popupPage.cornerRadius = 0.0f;
                            // The mode left at the end is 7 on large screens, otherwise 5 on wide
                            // screens and 4 elsewhere.
                            popupPage.orientation = CommonUtils.isLandscape(popupContext) ? 3 : 4;
                            if (ColorMath.isLargeScreen(paymentHolder.hostContext)) {
                                popupPage.orientation = 7;
                            } else {
                                popupPage.orientation = CommonUtils.isLandscape(paymentHolder.hostContext) ? 5 : 4;
                            }
                            paymentHolder.containerService.pageProvider = new DecodeConfig((byte) 23);
                            // Reporting the start event must never block showing the page, so any
                            // failure is only logged. fromFastSdk is true only when the session
                            // result carries enabled fast SDK info.
                            try {
                                AMSPaymentSessionData reportSession = paymentContext.sessionData;
                                TrackingEvent startEvent = new TrackingEvent(pageInstanceId, "a3753.b101271.c388189.d512360");
                                startEvent.put("sdk_event_createComponent", "eventAlias");
                                startEvent.put(pageUrl, "checkoutUrl");
                                startEvent.put(reportSession.rawResponse, "sessionData");
                                WebViewPresenter reportPresenter = reportSession.paymentSession;
                                PaymentAction fastSdkInfo;
                                boolean fromFastSdk;
                                if (reportPresenter != null && (fastSdkInfo = (PaymentAction) reportPresenter.webViewState) != null && fastSdkInfo.requireFastSdk) {
                                    fromFastSdk = true;
                                } else {
                                    fromFastSdk = false;
                                }
                                startEvent.put(fromFastSdk, "fromFastSdk");

                                JSONObject initOptions;
                                try {
                                    // If the options cannot be turned into a JSONObject, the event
                                    // gets null for initOptions.
                                    HashMap optionMap = configuration.options;
                                    initOptions = new JSONObject(optionMap);
                                } catch (Exception e6) {
                                    WebLog.logFailure("AMSBaseConfiguration-optionsToJSONObject", e6);
                                    initOptions = null;
                                }

                                startEvent.put(initOptions, "initOptions");
                                startEvent.send();
                            } catch (Exception e4) {
                                WebLog.logFailure("reportStartBizFlowEvent", e4);
                            }

                            // The MultiCallbackMerger tracks two named steps, the action query and the wait
                            // for the web launch, and is shared by the element callbacks built
                            // next.
                            ArrayList taskNames = new ArrayList<>();
                            TypedWrapper appearance = paymentHolder.pending.appearance;
                            taskNames.add("actionQueryTask");
                            taskNames.add("waitWebLaunchTask");
                            String taskInstanceId = paymentHolder.pending.instanceId;
                            QueryResultCallback queryResultCallback = new QueryResultCallback(paymentHolder, true);
                            MultiCallbackMerger merger = new MultiCallbackMerger(taskInstanceId, taskNames, queryResultCallback);
                            ElementProcessorUtil.queryPaymentAsync(paymentHolder.hostContext, paymentHolder.pending,
                                    new QueryTaskCallback(merger));
                            EventCenter eventCenter = paymentHolder.eventCenter;
                            WaitWebLaunchEventListener launchListener = new WaitWebLaunchEventListener(merger);
                            ConcurrentHashMap eventCallbacks = eventCenter.callbacks;
                            // An "onLaunch" list is created only when none exists, so listeners
                            // added earlier under that key are kept and the new listener is
                            // appended once.
                            eventCallbacks.putIfAbsent("onLaunch", new ArrayList<>());
                            List launchListeners = (List) eventCallbacks.get("onLaunch");
                            if (launchListeners != null && !launchListeners.contains(launchListener)) {
                                launchListeners.add(launchListener);
                            }

                            ContainerService containerService = (ContainerService) ServiceLocator.forInstance(sdkInstance.instanceId)
                                    .find(ContainerService.class, "ContainerService");

                            // The constructor forced displayType to POPUP. Unless the option
                            // changes afterwards, the page is set on the container service, a
                            // pre-render task is posted to the main thread and the container is
                            // shown on the activity.
                            if ("POPUP".equalsIgnoreCase(sdkInstance.sdkConfig.configuration.getOption("displayType"))) {
                                containerService.getClass();
                                Activity popupActivity = popupPage.activity;
                                new WeakReference<>(popupActivity);
                                containerService.stateHolder = popupPage;
                                EventDispatcher.post(new ContainerTask(containerService, (byte) 0));
                                containerService.showLoading(activity);
                                return;
                            }

                            Object uiAppearance = sdkInstance.uiConfig.appearance;
                            Logger.fail();
                            return;
                        }
                    }
                    // Reached when the session data failed to parse or lacked a product scene. The
                    // instance is destroyed and PARAM_INVALID is reported through the
                    // configuration.
                    sdkInstance.destroy("startBizFlowError");
                    ServiceConfig serviceConfig = sdkInstance.sdkConfig.configuration;
                    String failedInstanceId = sdkInstance.instanceId;
                    ErrorReporter.reportError(serviceConfig, new ErrorInfo(
                            "PARAM_INVALID",
                            "SessionData is invalid",
                            ""), failedInstanceId);
                }
            }
            return;
        }

        // Reached from any thread other than the main one. No state is changed first.
        Logger.illegalState("This method `createComponent` must be called on the main thread.");

    }

    /**
     * Decodes a five-digit barcode extension that starts at extensionRange[1]. Each digit decoded
     * at value 10 or above marks one bit of a parity pattern, and the index of that pattern in
     * EAN_CHECK_PATTERNS is the check digit that the weighted sum must reproduce. The
     * StringBuilder in payload and the four counters in holder come from the kind-1 byte
     * constructor and are reset on every call.
     */
    public ScanResult decodeRow(int rowNumber, BitRow row, int[] extensionRange) throws PatternNotFoundException {
        StringBuilder stringBuilder = (StringBuilder)payload;
        stringBuilder.setLength(0);
        int[] counters = (int[])holder;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = row.size;
        int rowOffset = extensionRange[1];
        int parityPattern = 0;
        for (int i = 0; i < 5 && rowOffset < end; ++i) {
            int digit = EanDigitDecoder.decodeDigit(row, counters, rowOffset, EanDigitDecoder.DIGIT_PATTERNS);
            // Only the last decimal digit is kept, so 13 and 3 both append '3'. The value above 10
            // survives only in the parity bit.
            stringBuilder.append((char)(48 + digit % 10));
            for (int counter : counters) {
                rowOffset += counter;
            }
            if (digit >= 10) {
                // The first digit sets bit 4 and the fifth sets bit 0. For example, digits one and
                // three at value 10 or above give 10100 in binary, which is 0x14.
                parityPattern |= 1 << 4 - i;
            }
            if (i != 4) {
                // Skips the separator bars to the start of the next digit. The offset after the
                // fifth digit stays at its end, and the second result point uses it.
                rowOffset = row.nextUnset(row.nextSet(rowOffset));
            }
        }
        // Fewer than five digits, for example when the row ends early, means no extension was
        // found.
        if (stringBuilder.length() != 5) throw PatternNotFoundException.INSTANCE;
        for (int j = 0; j < 10; ++j) {
            if (parityPattern != EAN_CHECK_PATTERNS[j]) continue;
            String digits = stringBuilder.toString();
            int length = digits.length();
            int sum = 0;
            // Digits at indices 3 and 1 get weight 3 before the final ×3, so 9 in total, and
            // indices 4, 2 and 0 get 3. For "52495": 3·(2+9) = 33, plus 5+4+5 gives 47, and 47·3 =
            // 141 ends in 1. So j must be 1, whose pattern 0x14 needs the first and third digits
            // at value 10 or above.
            for (int k = length - 2; k >= 0; k -= 2) {
                sum += digits.charAt(k) - 48;
            }
            int total = sum * 3;
            for (int k = length - 1; k >= 0; k -= 2) {
                total += digits.charAt(k) - 48;
            }
            if (total * 3 % 10 != j) throw PatternNotFoundException.INSTANCE;
            String string = stringBuilder.toString();
            EnumMap<ResultMetadataKey, Object> enumMap;
            if (string.length() == 5) {
                char first = string.charAt(0);
                String price;
                parsePrice: {
                    String currency;
                    // The lead digit picks the currency: '0' gives the pound sign and '5' gives
                    // "$". '9' has three special codes, and any other lead digit, including '9'
                    // with any other code, gives an empty prefix.
                    if (first != '0') {
                        if (first != '5') {
                            currency = "";
                            if (first == '9') {
                                if ("90000".equals(string)) {
                                    price = null;
                                    break parsePrice;
                                }
                                if ("99991".equals(string)) {
                                    price = "0.00";
                                    break parsePrice;
                                }
                                if ("99990".equals(string)) {
                                    price = "Used";
                                    break parsePrice;
                                }
                            }
                        } else {
                            currency = "$";
                        }
                    } else {
                        currency = "\u00a3";
                    }
                    // The last four digits are the amount in hundredths. "52495" gives 2495, so 24
                    // units and 95 cents, shown as "$24.95". Cents below 10 go through
                    // DebugUtils.withPrefix with "0".
                    int rawAmount = Integer.parseInt(string.substring(1));
                    String units = String.valueOf(rawAmount / 100);
                    int cents = rawAmount % 100;
                    String centsText = cents < 10 ? DebugUtils.appendInt(cents, "0") : String.valueOf(cents);
                    price = new StringBuilder(currency).append(units).append('.').append(centsText).toString();
                }
                // "90000" gives no price, so the result carries no metadata map at all.
                if (price != null) {
                    enumMap = new EnumMap<>(ResultMetadataKey.class);
                    enumMap.put(ResultMetadataKey.SUGGESTED_PRICE, price);
                } else {
                    enumMap = null;
                }
            } else {
                enumMap = null;
            }
            float y = rowNumber;
            // The first point is the middle of the extension's start range and the second is where
            // decoding ended, both on the scanned row.
            ScanPoint[] points = new ScanPoint[]{new ScanPoint((extensionRange[0] + extensionRange[1]) / 2.0f, y), new ScanPoint(rowOffset, y)};
            ScanResult result = new ScanResult(string, null, points, BarcodeKind.UPC_EAN_EXTENSION);
            if (enumMap != null) {
                result.metadata = enumMap;
            }
            return result;
        }
        // A parity pattern that matches none of the ten entries means there is no valid extension
        // on this row.
        throw PatternNotFoundException.INSTANCE;
    }

    /**
     * Forwards onSessionN with the same pattern as onSessionA.
     */
    public final void onSessionN(boolean z) {
        HostedFragment parent = ((DrawerPresenter)payload).parent;
        if (parent != null) {
            parent.getManager().lifecycleDispatcher.onSessionN(true);
        }
        Iterator it = ((CopyOnWriteArrayList)holder).iterator();
        if (it.hasNext()) {
            Object callback = it.next();
            if (callback == null) {
                if (z) throw null; else throw null;
            }
            Logger.fail();
        }
        return;
    }

    /**
     * Forwards onSessionO like onSessionA. It also reads the host context but does not use it.
     */
    public final void onSessionO(boolean z) {
        Context context = ((DrawerPresenter)payload).host.context;
        HostedFragment parent = ((DrawerPresenter)payload).parent;
        if (parent != null) {
            parent.getManager().lifecycleDispatcher.onSessionO(true);
        }
        Iterator it = ((CopyOnWriteArrayList)holder).iterator();
        if (it.hasNext()) {
            Object callback = it.next();
            if (callback == null) {
                if (z) throw null; else throw null;
            }
            Logger.fail();
        }
        return;
    }

    /**
     * Closes the input stream before telling the wrapped listener, as the completed and failed
     * callbacks also do.
     */
    @Override
    public void onTranscodeCanceled() {
        closeStream();
        ((TranscodeListener) this.holder).onTranscodeCanceled();
    }

    @Override
    public void onTranscodeCompleted() {
        closeStream();
        ((TranscodeListener) this.holder).onTranscodeCompleted();
    }

    @Override
    public void onTranscodeFailed(Exception e) {
        closeStream();
        ((TranscodeListener) this.holder).onTranscodeFailed(e);
    }

    /**
     * Progress is passed straight through, with the stream still open.
     */
    @Override
    public void onTranscodeProgress(double d) {
        ((TranscodeListener) this.holder).onTranscodeProgress(d);
    }

    /**
     * Forwards onSessionP with the same pattern as onSessionA.
     */
    public final void onSessionP(boolean z) {
        HostedFragment parent = ((DrawerPresenter)payload).parent;
        if (parent != null) {
            parent.getManager().lifecycleDispatcher.onSessionP(true);
        }
        Iterator it = ((CopyOnWriteArrayList)holder).iterator();
        if (it.hasNext()) {
            Object callback = it.next();
            if (callback == null) {
                if (z) throw null; else throw null;
            }
            Logger.fail();
        }
        return;
    }

    /**
     * Forwards onSessionQ with the same pattern as onSessionA.
     */
    public final void onSessionQ(boolean z) {
        HostedFragment parent = ((DrawerPresenter)payload).parent;
        if (parent != null) {
            parent.getManager().lifecycleDispatcher.onSessionQ(true);
        }
        Iterator it = ((CopyOnWriteArrayList)holder).iterator();
        if (it.hasNext()) {
            Object callback = it.next();
            if (callback == null) {
                if (z) throw null; else throw null;
            }
            Logger.fail();
        }
        return;
    }

    /**
     * Forwards onSessionR with the same pattern as onSessionA.
     */
    public final void onSessionR(boolean z) {
        HostedFragment parent = ((DrawerPresenter)payload).parent;
        if (parent != null) {
            parent.getManager().lifecycleDispatcher.onSessionR(true);
        }
        Iterator it = ((CopyOnWriteArrayList)holder).iterator();
        if (it.hasNext()) {
            Object callback = it.next();
            if (callback == null) {
                if (z) throw null; else throw null;
            }
            Logger.fail();
        }
        return;
    }

    @Override
    public Bitmap remove(String string) {
        return (Bitmap)((BitmapMemoryCache)holder).remove(string);
    }

    /**
     * Forwards onSessionS with the same pattern as onSessionA.
     */
    public final void onSessionS(boolean z) {
        HostedFragment parent = ((DrawerPresenter)payload).parent;
        if (parent != null) {
            parent.getManager().lifecycleDispatcher.onSessionS(true);
        }
        Iterator it = ((CopyOnWriteArrayList)holder).iterator();
        if (it.hasNext()) {
            Object callback = it.next();
            if (callback == null) {
                if (z) throw null; else throw null;
            }
            Logger.fail();
        }
        return;
    }

    /**
     * Forwards onSessionT like onSessionA. It also reads the host context but does not use it.
     */
    public final void onSessionT(boolean z) {
        Context context = ((DrawerPresenter)payload).host.context;
        HostedFragment parent = ((DrawerPresenter)payload).parent;
        if (parent != null) {
            parent.getManager().lifecycleDispatcher.onSessionT(true);
        }
        Iterator it = ((CopyOnWriteArrayList)holder).iterator();
        if (it.hasNext()) {
            Object callback = it.next();
            if (callback == null) {
                if (z) throw null; else throw null;
            }
            Logger.fail();
        }
        return;
    }

    /**
     * Kind 5 prints the cached or freshly built black matrix, and an empty string if binarizing
     * fails. Kind 24 prints the polynomial. Kind 27 prints a fixed request-config template filled
     * with the headers map and the operation type. Every other kind uses Object's text.
     */
    public String toString() {
        switch (kind) {
            case 5: {
                String string = "";
                try {
                    string = this.getBlackMatrix().toString();
                } catch (PatternNotFoundException e) {
                }
                return string;
            }
            case 24: {
                StringBuilder stringBuilder = new StringBuilder(8 * this.getDegree());
                // Walks from the highest degree down and skips zero terms, leaving out a
                // coefficient of 1 except on the constant term. {3,0,1,1} prints "3x^3 + x + 1".
                for (int i = this.getDegree(); i >= 0; --i) {
                    int n = this.getCoefficient(i);
                    if (n == 0) continue;
                    if (n < 0) {
                        stringBuilder.append(" - ");
                        n = -n;
                    } else if (stringBuilder.length() > 0) {
                        stringBuilder.append(" + ");
                    }
                    if (i == 0 || n != 1) {
                        stringBuilder.append(n);
                    }
                    if (i == 0) continue;
                    if (i == 1) {
                        stringBuilder.append('x');
                        continue;
                    }
                    stringBuilder.append("x^");
                    stringBuilder.append(i);
                }
                return stringBuilder.toString();
            }
            case 27: {
                return ArrayUtils.finish(
                        new StringBuilder("RequestConfig{env='null', baseURL='null', timeout=0, headers=")
                                .append((HashMap)holder)
                                .append(", withCredentials=false, method='null', workspaceId='null', operationType='"),
                        (String)payload,
                        "', needEnvInfo=false, hostSign=false, appId='null', sandbox=false, deviceId='null', locale='null', envInfo=null}");
            }
        }
        // Reached by every kind without a case above, including the SDK and cache variants.
        return super.toString();
    }

    /**
     * Forwards onSessionU with the same pattern as onSessionA.
     */
    public final void onSessionU(boolean z) {
        HostedFragment parent = ((DrawerPresenter)payload).parent;
        if (parent != null) {
            parent.getManager().lifecycleDispatcher.onSessionU(true);
        }
        Iterator it = ((CopyOnWriteArrayList)holder).iterator();
        if (it.hasNext()) {
            Object callback = it.next();
            if (callback == null) {
                if (z) throw null; else throw null;
            }
            Logger.fail();
        }
        return;
    }

    /**
     * Forwards onSessionV with the same pattern as onSessionA.
     */
    public final void onSessionV(boolean z) {
        HostedFragment parent = ((DrawerPresenter)payload).parent;
        if (parent != null) {
            parent.getManager().lifecycleDispatcher.onSessionV(true);
        }
        Iterator it = ((CopyOnWriteArrayList)holder).iterator();
        if (it.hasNext()) {
            Object callback = it.next();
            if (callback == null) {
                if (z) throw null; else throw null;
            }
            Logger.fail();
        }
        return;
    }

    /**
     * Forwards onSessionW with the same pattern as onSessionA.
     */
    public final void onSessionW(boolean z) {
        HostedFragment parent = ((DrawerPresenter)payload).parent;
        if (parent != null) {
            parent.getManager().lifecycleDispatcher.onSessionW(true);
        }
        Iterator it = ((CopyOnWriteArrayList)holder).iterator();
        if (it.hasNext()) {
            Object callback = it.next();
            if (callback == null) {
                if (z) throw null; else throw null;
            }
            Logger.fail();
        }
        return;
    }

    /**
     * Forwards onSessionX with the same pattern as onSessionA.
     */
    public final void onSessionX(boolean z) {
        HostedFragment parent = ((DrawerPresenter)payload).parent;
        if (parent != null) {
            parent.getManager().lifecycleDispatcher.onSessionX(true);
        }
        Iterator it = ((CopyOnWriteArrayList)holder).iterator();
        if (it.hasNext()) {
            Object callback = it.next();
            if (callback == null) {
                if (z) throw null; else throw null;
            }
            Logger.fail();
        }
        return;
    }

    /**
     * Forwards onSessionY with the same pattern as onSessionA.
     */
    public final void onSessionY(boolean z) {
        HostedFragment parent = ((DrawerPresenter)payload).parent;
        if (parent != null) {
            parent.getManager().lifecycleDispatcher.onSessionY(true);
        }
        Iterator it = ((CopyOnWriteArrayList)holder).iterator();
        if (it.hasNext()) {
            Object callback = it.next();
            if (callback == null) {
                if (z) throw null; else throw null;
            }
            Logger.fail();
        }
        return;
    }

    /**
     * Forwards onSessionZ with the same pattern as onSessionA.
     */
    public final void onSessionZ(boolean z) {
        HostedFragment parent = ((DrawerPresenter)payload).parent;
        if (parent != null) {
            parent.getManager().lifecycleDispatcher.onSessionZ(true);
        }
        Iterator it = ((CopyOnWriteArrayList)holder).iterator();
        if (it.hasNext()) {
            Object callback = it.next();
            if (callback == null) {
                if (z) throw null; else throw null;
            }
            Logger.fail();
        }
        return;
    }
    /**
     * Kind 8 collects disk-cache entries: onFileAdded parses files with the storage in payload and
     * adds matches to the new list in holder.
     */
    public ProductSessionController(DiskCacheStorage c1) {
        kind = 8;
        payload = c1;
        holder = new ArrayList<>();
    }
    /**
     * Kind 16 is the lifecycle forwarder. The onSession methods read the parent fragment from the
     * presenter in payload and iterate the copy-on-write callback list in holder.
     */
    public ProductSessionController(DrawerPresenter c1) {
        kind = 16;
        holder = new CopyOnWriteArrayList<>();
        payload = c1;
    }

    /**
     * Kind 11 wraps a bit grid for isInside and scanLine. Building the RectangleFinder can throw
     * PatternNotFoundException, which ends construction.
     */
    public ProductSessionController(BitGrid grid) throws PatternNotFoundException {
        kind = 11;
        holder = grid;
        payload = new RectangleFinder(grid);
    }


    /**
     * Kind 24 polynomial. An empty coefficient array is rejected, and leading zeros are trimmed so
     * the first element is non-zero unless the polynomial is zero. For example, {0,0,5,1} becomes
     * {5,1} and {0,0} becomes {0}. An array with no leading zero is kept by reference.
     */
    public ProductSessionController(PrimeField929 field, int[] coefficients) {
        kind = 24;
        if (coefficients.length == 0) {
            FailureLog.failArgument();
            throw null;
        }
        this.holder = field;
        int length = coefficients.length;
        if (length > 1 && coefficients[0] == 0) {
            int firstNonZero;
            for (firstNonZero = 1; firstNonZero < length && coefficients[firstNonZero] == 0; ++firstNonZero) {
            }
            if (firstNonZero == length) {
                this.payload = new int[]{0};
            } else {
                int[] trimmed = new int[length - firstNonZero];
                this.payload = trimmed;
                System.arraycopy(coefficients, firstNonZero, (int[]) this.payload, 0, trimmed.length);
            }
        } else {
            this.payload = coefficients;
        }
    }

    /**
     * Kind 5 binarizer. payload stays null until getBlackMatrix caches its matrix there. The byte
     * only picks this overload.
     */
    public ProductSessionController(WebPreRenderPool binarizer, byte b) {
        kind = 5;
        holder = binarizer;
    }

    /**
     * Sets only the kind, leaving holder and payload null.
     */
    public ProductSessionController(byte b1, boolean z) {
        kind = b1;
    }

    /**
     * Kind 23 keeps a ThresholdBinarizer built on the given pool and a new DecodeState.
     */
    public ProductSessionController(WebPreRenderPool binarizer) {
        kind = 23;
        ThresholdBinarizer thresholdBinarizer = new ThresholdBinarizer(binarizer);
        payload = new DecodeState((byte) 1);
        holder = thresholdBinarizer;
    }


    /**
     * Kind 1 gets a four-slot counter array and a StringBuilder, which decodeRow uses. Kind 12
     * gets the key-to-lock map and lock pool used by releaseLock. Every other kind, including 0
     * from getInstance, gets a concurrent map of fixed telemetry fields and a counter starting at
     * 0.
     */
    public ProductSessionController(byte b1) {
        int n;
        kind = b1;
        switch (kind) {
            default: {
                ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap<>();
                holder = concurrentHashMap;
                payload = new AtomicInteger(0);
                concurrentHashMap.put("eventSource", "sdk");
                concurrentHashMap.put("platform", "Android");
                concurrentHashMap.put("containerVersion", "1.18.1.0.20240909.1");
                return;
            }
            case 1: {
                n = 4;
                break;
            }
            case 12: {
                holder = new HashMap<>();
                payload = new LockPool((byte)9);
                return;
            }
        }
        holder = new int[n];
        payload = new StringBuilder();
    }

    /**
     * Kind 3 keeps the string and SDK info. The policy argument is not stored.
     */
    public ProductSessionController(String string, SdkInfo sdkInfo, ConnectionSpecPolicy policy) {
        kind = 3;
        this.payload = string;
        this.holder = sdkInfo;
    }
    /**
     * Kind 14 installs a text watcher and the shared editable factory on the field, and any other
     * kind wraps the field in a CacheHolder. The factory is created once under
     * SpannableFactory.LOCK. The platform's DynamicLayout$ChangeWatcher class is looked up without
     * being initialised, and any failure leaves watcherClass unset while the factory is still
     * installed.
     */
    public ProductSessionController(EditText editText, byte b) {
        kind = b;
        switch (b) {
            case 14: {
                holder = editText;
                EditTextWatcher watcher = new EditTextWatcher(editText);
                payload = watcher;
                editText.addTextChangedListener(watcher);
                if (SpannableFactory.instance == null) {
                    Object lock = SpannableFactory.LOCK;
                    synchronized (lock) {
                        if (SpannableFactory.instance == null) {
                            SpannableFactory factory = new SpannableFactory();
                            try {
                                SpannableFactory.watcherClass = Class.forName(
                                        "android.text.DynamicLayout$ChangeWatcher",
                                        false,
                                        SpannableFactory.class.getClassLoader());
                            } catch (Throwable e) {
                                // the watcher class stays unset when it cannot be loaded
                            }
                            SpannableFactory.instance = factory;
                        }
                    }
                }
                editText.setEditableFactory(SpannableFactory.instance);
                return;
            }
            default: {
                holder = editText;
                payload = new CacheHolder(editText);
                return;
            }
        }
    }

    /**
     * Shared instance created by getInstance. It is volatile so a fully built object is visible to
     * every thread.
     */
    public static volatile ProductSessionController instance;

    /**
     * Index is the check digit and value is the five-bit parity pattern, with the first digit in
     * bit 4. For check digit 0, 0x18 (11000) means the first two digits decode at value 10 or
     * above.
     */
    public static final int[] EAN_CHECK_PATTERNS = {0x18, 0x14, 0x12, 0x11, 0xc,
            6, 3, 0xa, 9, 5};
}
