/*
 * Collects the context, ActivityManager and display metrics, and sets poolSizeFactor: 4 below API
 * 26, 1 from API 26 on, and 0 on low-RAM devices from API 26 on.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public final class MemorySizeCalculator {
    public final Context context;
    public final ActivityManager activityManager;
    public final TaskCompletionHolder screenDimensions;
    public float poolSizeFactor;
    public static final int DEFAULT_POOL_SIZE_FACTOR;

    static {
        DEFAULT_POOL_SIZE_FACTOR = Build.VERSION.SDK_INT < 26 ? 4 : 1;
    }

    public MemorySizeCalculator(Context context) {
        super();
        this.poolSizeFactor = ((float)MemorySizeCalculator.DEFAULT_POOL_SIZE_FACTOR);
        this.context = context;
        // The string "activity" is the value of Context.ACTIVITY_SERVICE.
        this.activityManager = (ActivityManager)context.getSystemService("activity");
        this.screenDimensions = new TaskCompletionHolder(context.getResources().getDisplayMetrics(), (byte) 15);
        // isLowRamDevice is consulted only from API 26, so low-RAM devices below that keep factor
        // 4.
        if(Build.VERSION.SDK_INT >= 26 && this.activityManager.isLowRamDevice()) {
            this.poolSizeFactor = 0f;
        }
    }
}
