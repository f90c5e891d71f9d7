package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.biometrics.BiometricManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Security;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowNfcAdapter;

import standin.keystore.AndroidKeyStoreProvider;

/**
 * Plays the io.dcloud module host under Robolectric: loads a UniModule into a real Activity, calls
 * its @UniJSMethod methods by name (uiThread ones on the main thread, the others on a JS thread),
 * collects what the callbacks receive and forwards the activity's pause and destroy. It also plays
 * the devices the modules talk to: the NFC adapter's state and a card held to the reader, the
 * Android Keystore (a fresh AndroidKeyStoreProvider, registered as the OS does) and an enrolled
 * strong biometric sensor (BiometricSensor).
 */
public final class ModuleHost {
    public final ActivityController<Activity> controller;
    public final Activity activity;
    public final AndroidKeyStoreProvider keystore = new AndroidKeyStoreProvider();
    public UniModule module;
    /** Every return value and callback answer, in the order they happened. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    public final List<JSONObject> answers = new CopyOnWriteArrayList<>();
    private final AtomicInteger unanswered = new AtomicInteger();
    private final ExecutorService jsThread = Executors.newSingleThreadExecutor();

    /** nfc: "on", "off" (adapter disabled) or "none" (no NFC hardware). */
    public ModuleHost(String moduleClass, String nfc) throws Exception {
        ShadowNfcAdapter.setNfcHardwareExists(!"none".equals(nfc));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC, !"none".equals(nfc));
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter != null) {
            shadowOf(adapter).setEnabled("on".equals(nfc));
        }
        BiometricManager biometrics = activity.getSystemService(BiometricManager.class);
        ShadowBiometricManager sensor = Shadow.extract(biometrics);
        sensor.setCanAuthenticate(true);
        sensor.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        // The installed app is signed with one certificate (a stand-in one here).
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[] {new Signature("3082stand-in-signing-certificate".getBytes())};
        // The OS installs its Keystore provider first, ahead of the general ones.
        Security.removeProvider(keystore.getName());
        Security.insertProviderAt(keystore, 1);
        loadModule(moduleClass);
    }

    /** A new instance of the module class on the same activity, preferences and Keystore. */
    public void loadModule(String moduleClass) throws Exception {
        module = (UniModule) Class.forName(moduleClass).getDeclaredConstructor().newInstance();
        module.mUniSDKInstance = new UniModule.UniSDKInstance(activity);
    }

    /** The user answers the biometric prompt a module started (see BiometricSensor.deliver). */
    public boolean biometric(String outcome) {
        return BiometricSensor.deliver(outcome, keystore);
    }

    /** Calls the @UniJSMethod of that name with the JSON, as JavaScript's call reaches the host. */
    public Object call(String name, JSONObject json) throws Exception {
        Method method = null;
        for (Method candidate : module.getClass().getMethods()) {
            if (candidate.getName().equals(name) && candidate.isAnnotationPresent(UniJSMethod.class)) {
                method = candidate;
            }
        }
        if (method == null) {
            throw new IllegalArgumentException("no @UniJSMethod " + name + " in " + module.getClass().getName());
        }
        Object[] args;
        if (method.getParameterCount() == 2) {
            unanswered.incrementAndGet();
            UniJSCallback callback = data -> {
                JSONObject answer = (JSONObject) JSON.toJSON(data);
                answers.add(answer);
                log.add(name + " callback: " + answer.toJSONString());
                unanswered.decrementAndGet();
            };
            args = new Object[] {json, callback};
        } else {
            args = new Object[] {json};
        }
        Method target = method;
        Object result;
        try {
            result = target.getAnnotation(UniJSMethod.class).uiThread()
                    ? target.invoke(module, args)
                    : jsThread.submit(() -> target.invoke(module, args)).get(30, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            throw (Exception) e.getCause().getCause();
        } catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
        if (target.getReturnType() != void.class) {
            log.add(name + " return: " + JSON.toJSONString(result));
        }
        return result;
    }

    /** The activity pauses; the host tells the module. */
    public void pause() {
        controller.pause();
        module.onActivityPause();
    }

    /** The activity goes away; the host tells the module it paused, then that it is destroyed. */
    public void destroy() {
        pause();
        controller.stop().destroy();
        module.onActivityDestroy();
    }

    /** Holds an ISO-DEP (NFC-A) card with this identifier to the reader, as the system hands it over. */
    public void presentCard(byte[] uid) {
        Tag tag = Tag.createMockTag(uid, new int[] {TagTechnology.NFC_A, TagTechnology.ISO_DEP},
                new Bundle[] {new Bundle(), new Bundle()}, 0L);
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).dispatchTagDiscovered(tag);
    }

    /** Idles the main looper until every callback got its answer or the time is up. */
    public boolean awaitAnswers(long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (unanswered.get() <= 0) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            Thread.sleep(10);
        }
    }

    public int unanswered() {
        return unanswered.get();
    }
}
