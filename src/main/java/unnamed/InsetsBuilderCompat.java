/*
 * Builds an InsetsSnapshot on a platform WindowInsets.Builder, starting either empty or from an
 * existing snapshot's platform insets. The system-window and stable setters write converted insets
 * straight into the builder, and build turns the builder's result into a new snapshot.
 */
package unnamed;

import android.view.WindowInsets;

public class InsetsBuilderCompat extends WindowInsetsImpl {

    public final WindowInsets.Builder builder;

    public InsetsBuilderCompat() {
        super();
        builder = InsetsApi.createBuilder();
    }

    public InsetsBuilderCompat(InsetsSnapshot insets) {
        super(insets);
        WindowInsets platformInsets = insets.toWindowInsets();
        // A snapshot without platform insets falls back to an empty builder instead of failing.
        builder = platformInsets != null ? InsetsApi.createBuilderFrom(platformInsets)
                : InsetsApi.createBuilder();
    }

    @Override
    public void setSystemWindowInsets(ScreenInsets screenInsets) {
        InsetsApi.setSystemWindowInsets(builder, screenInsets.toInsets());
    }

    @Override
    public void setStableInsets(ScreenInsets screenInsets) {
        InsetsApi.setStableInsets(builder, screenInsets.toInsets());
    }

    @Override
    public InsetsSnapshot build() {
        // applyInsetTypes runs before builder.build(), so whatever it applies is included in the
        // built insets.
        applyInsetTypes();
        final InsetsSnapshot insetsSnapshot =
                InsetsSnapshot.ofWindowInsets(builder.build(), null);
        // The new snapshot's overridden insets are cleared, so nothing from an earlier state
        // overrides the built values.
        insetsSnapshot.impl.setOverriddenInsets(null);
        return insetsSnapshot;
    }
}
