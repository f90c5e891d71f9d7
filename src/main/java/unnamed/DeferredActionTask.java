/*
 * Runs one of several unrelated deferred actions chosen by a type byte, each case casting the
 * stored target to the object it expects. Callers pair a target with a type and hand the task to a
 * thread or handler, and run branches on the type once. The work ranges from recreating an
 * activity and loading emoji font metadata to replaying lifecycle events, restoring saved state
 * and posting tracking events.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Trace;
import android.text.TextUtils;
import android.view.View;

import io.dcloud.WebAppActivity;
import io.dcloud.common.adapter.util.DeviceInfo;
import io.dcloud.feature.gg.dcloud.AolFeatureImpl;
import io.dcloud.feature.weex.extend.DCCoverImageComponent;
import io.dcloud.sdk.core.v3.fd.DCFeedAOL;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class DeferredActionTask implements Runnable {
	public final byte type;
	public final Object target;

	/**
	 * Always selects type 11, which runs the given task at lowered priority; the factory argument
	 * is not stored.
	 */
	public DeferredActionTask(PriorityThreadFactory factory, Runnable task) {
    this.type = 11;
    this.target = task;
  }

	public DeferredActionTask(Object target, byte type) {
    this.type = type;
    this.target = target;
  }
	
	@Override
	public final void run() {
    switch(type) {
      // Any type byte without its own case, including values above 15 and negative ones, lands
      // here.
      default:
        io.dcloud.p.u0.j((io.dcloud.p.u0)target);
        break;
      case 0: {
        Activity activity = (Activity)target;
        if (!activity.isFinishing()) {
          Handler mainHandler = ActivityRecreator.mainHandler;
          Method relaunchMethod = ActivityRecreator.relaunchActivityMethod;
          int sdkInt = Build.VERSION.SDK_INT;
          // From API 28 on, a plain recreate is used; below that, a reflective path is tried when
          // the needed hooks were found.
          if (sdkInt >= 28) {
            activity.recreate();
          } else {
            boolean recreated = false;
            // On API 26 and 27 the relaunch method is required; on every other level below 28 a
            // performStop hook alone is enough.
            if (((sdkInt != 26 && sdkInt != 27) || relaunchMethod != null)
                && (ActivityRecreator.performStopMethod != null || ActivityRecreator.performStopFallbackMethod != null)) {
              try {
                Object token = ActivityRecreator.tokenField.get(activity);
                if (token != null) {
                  Object activityThread = ActivityRecreator.mainThreadField.get(activity);
                  if (activityThread != null) {
                    Application application = activity.getApplication();
                    // The callbacks are registered before the recreate, and a runnable built from
                    // the application and callbacks is posted in the finally block, so it is
                    // queued even when the relaunch throws.
                    LifecycleCheckCallbacks callbacks = new LifecycleCheckCallbacks(activity);
                    application.registerActivityLifecycleCallbacks(callbacks);
                    mainHandler.post(new PairRunnable(callbacks, token, (byte)2, false));
                    try {
                      if (sdkInt == 26 || sdkInt == 27) {
                        // On 26 and 27 the activity thread is asked to relaunch the token directly
                        // instead of calling recreate.
                        relaunchMethod.invoke(activityThread, token, null, null, 0, false, null, null, false, false);
                      } else {
                        activity.recreate();
                      }
                    } finally {
                      mainHandler.post(new PairRunnable(application, callbacks, (byte)3, false));
                    }
                    recreated = true;
                  }
                }
              } catch (Throwable ignored) {
                // fall back to a plain recreate below
              }
            }
            // Reached when the token or thread is null, a hook is missing, or any step threw; a
            // throw from the relaunch call still ends in this plain recreate.
            if (!recreated) {
              activity.recreate();
            }
          }
        }
        break;
      }
      case 1:
        AolFeatureImpl.AdReceiver.a((AolFeatureImpl.AdReceiver)target);
        break;
      case 2:
        ((MenuHost)target).invalidateMenu();
        break;
      case 3:
        // The stored runnable runs at most once, because it is cleared right after running.
        androidx.activity.a holder = (androidx.activity.a)target;
        if (holder.b != null) {
          holder.b.run();
          holder.b = null;
        }
        break;
      case 4:
        DisplayHelper.runPending((DisplayHelper)target);
        break;
      case 5:
        DCCoverImageComponent.a((DCCoverImageComponent)target);
        break;
      case 6:
        DCFeedAOL.a((DCFeedAOL)target);
        break;
      case 7:
        DeviceInfo.b((View)target);
        break;
      case 8: {
        FontRequestWorker worker = (FontRequestWorker)target;
        synchronized (worker.lock) {
          // A worker with no callback does no work at all.
          if (worker.callback == null) {
            return;
          }
        }

        Throwable error;
        try {
          FontInfo fontInfo = worker.retrieveFontInfo();
          int resultCode = fontInfo.resultCode;
          if (resultCode == 2) {
            synchronized (worker.lock) {}
          }

          // Any nonzero result, such as 1, becomes an exception that the catch below routes to
          // onFailed.
          if (resultCode != 0) {
            throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
          }

          EmojiCompatConfig metadata;
          try {
            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
            Context context = worker.context;
            FontInfo[] fontInfos = {fontInfo};
            TraceHelper.beginSection("TypefaceCompat.createFromFontInfo");
            Typeface typeface;
            try {
              typeface = TypefaceCompat.impl.createFromFontInfo(context, fontInfos, 0);
            } finally {
              Trace.endSection();
            }
            MappedByteBuffer buffer = TypefaceCompatUtil.mmap(worker.context, fontInfo.uri);
            // A missing memory-mapped buffer or typeface is treated as a load failure.
            if (buffer == null || typeface == null) {
              throw new RuntimeException("Unable to open file.");
            }
            try {
              Trace.beginSection("EmojiCompat.MetadataRepo.create");
              metadata = new EmojiCompatConfig(typeface, MetadataReader.read(buffer));
            } finally {
              Trace.endSection();
            }
          } finally {
            Trace.endSection();
          }

          // The callback is read again under the lock and used only if still set; an exception
          // from onLoaded is caught below and also reported through onFailed.
          synchronized (worker.lock) {
            FontCompatBase callback = worker.callback;
            if (callback != null) {
              callback.onLoaded(metadata);
            }
          }
          // cleanUp runs on both the success path and the failure path.
          worker.cleanUp();
          return;
        } catch (Throwable e) {
          error = e;
        }

        synchronized (worker.lock) {
          FontCompatBase callback = worker.callback;
          if (callback != null) {
            callback.onFailed(error);
          }
        }
        worker.cleanUp();
        break;
      }
      case 9:
        // Hands the saved bundle to the registry and then drops the fragment's reference to it.
        Fragment fragment = (Fragment)target;
        SavedState savedState = fragment.savedStateHolder;
        Bundle bundle = fragment.savedBundle;
        savedState.registry.restore(bundle);
        fragment.savedBundle = null;
        break;
      case 10:
        // Reports a fixed failure result through the pending change's configuration.
        ConfigChange change = ((PaymentHolder)target).pending;
        ErrorReporter.report(change.configuration, new ErrorInfo("INQUIRY_PAYMENT_SESSION_FAILED", "The order status is abnormal. Please check the payment status and contact the merchant.", ""), change.instanceId);
        break;
      case 11:
        Runnable task = (Runnable)target;

        try {
          // Priority 10 puts the thread below the default of 0; a failure here is ignored so the
          // task still runs.
          android.os.Process.setThreadPriority(10);
        } catch (Throwable ignored) {
          // priority is best effort
        }

        task.run();
        break;
      case 12:
        LifecycleHolder lifecycleHolder = (LifecycleHolder)target;
        androidx.lifecycle.a registry = lifecycleHolder.registry;
        // Pause is sent only when nothing is resumed, and stop only when nothing is started and a
        // pause has already been sent, so stop never comes before pause.
        if (lifecycleHolder.resumedCount == 0) {
          lifecycleHolder.pauseSent = true;
          registry.e(LifecycleEvent.ON_PAUSE);
        }

        if (lifecycleHolder.startedCount == 0) {
          if (lifecycleHolder.pauseSent) {
            registry.e(LifecycleEvent.ON_STOP);
            lifecycleHolder.stopSent = true;
          }
        }

        break;
      case 13:
        WebAppActivity.u((WebAppActivity)target);
        break;
      case 14:
        // The target string becomes the source of both tracking events.
        String eventSource = (String)target;
        HashMap abnormalKeys = LogRegistry.abnormalKeys;
        HashSet abnormalEventNames = LogRegistry.abnormalEventNames;

        try {
          if (!abnormalEventNames.isEmpty()) {
            // Names are joined with "|", so a set holding "a" and "b" gives "a|b" in set order,
            // and the set is cleared after the event commits.
            String joinedNames = TextUtils.join("|", abnormalEventNames);
            TrackingEvent nameEvent = new TrackingEvent(eventSource, "a3753.b101271.c388193.d513345");
            nameEvent.addParam("sdk_event_onAbnormalEventName", "eventAlias");
            nameEvent.addParam(joinedNames, "errorMessage");
            nameEvent.commit();
            abnormalEventNames.clear();
          }

          ArrayList entries = new ArrayList();
          if (!abnormalKeys.isEmpty()) {
            for (String key : (Set<String>)abnormalKeys.keySet()) {
              Set values = (Set)abnormalKeys.get(key);
              // Each key becomes "key>" plus its values joined with "+": key "k" with values "x"
              // and "y" gives "k>x+y", while a null or empty set gives just "k>".
              String entry = key + ">";
              if (values != null && !values.isEmpty()) {
                entry = entry + TextUtils.join("+", values);
              }
              entries.add(entry);
            }

            String joinedKeys = TextUtils.join("|", entries);
            TrackingEvent keyEvent = new TrackingEvent(eventSource, "a3753.b101271.c388193.d513391");
            keyEvent.addParam("sdk_event_onAbnormalKeys", "eventAlias");
            keyEvent.addParam(joinedKeys, "errorMessage");
            keyEvent.commit();
            Logger.log("LogComplianceProcessor", joinedKeys);
            abnormalKeys.clear();
          }
        } catch (Exception e) {
          // Failures are logged and not rethrown, so run returns normally; a failure before the
          // clear leaves the names set in place for the next run.
          Logger.error("LogComplianceProcessor", e.getMessage(), e);
        }
        break;
      case 15:
        io.dcloud.sdk.base.dcloud.g.d((io.dcloud.sdk.base.dcloud.g)target);
        break;
    }

  }
}
