/*
 * When asked to add a back callback, calls a() on the activity's delegate, then
 * a("androidx:appcompat") on its saved state registry, then d() on the delegate, always in that
 * order. The passed component is not used.
 */
package unnamed;

import io.dcloud.p.q6;
import io.src.dcloud.adapter.DCloudBaseActivity;

public final class AppCompatRestoreListener implements BackCallbackRegistrar {
    public final DCloudBaseActivity activity;

    public AppCompatRestoreListener(DCloudBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void addBackCallback(androidx.activity.b component) {
        DCloudBaseActivity dCloudBaseActivity = this.activity;
        q6 delegate = dCloudBaseActivity.getDelegate();
        delegate.a();
        dCloudBaseActivity.getSavedStateRegistry().a("androidx:appcompat");
        delegate.d();
    }
}
