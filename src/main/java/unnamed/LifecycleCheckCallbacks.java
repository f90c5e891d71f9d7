/*
 * Watches the lifecycle of the activity being recreated: records when the activity with the
 * recreating token has started or been destroyed.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered as application lifecycle callbacks, it sets started or destroyed only for the one
 * Activity given at construction, compared by identity. Every other event and every other activity
 * is ignored.
 */
public final class LifecycleCheckCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object currentlyRecreatingToken;
    public Activity activity;
    public boolean started;
    public boolean destroyed;

    public LifecycleCheckCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
        // Identity, not equals, so only this exact instance counts.
        if (activity == a) {
            started = true;
        }
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (activity == a) {
            // Dropping the reference lets the destroyed activity be collected and stops any later
            // event from matching.
            activity = null;
            destroyed = true;
        }
    }
}
