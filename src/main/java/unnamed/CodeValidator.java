/*
 * Result reporting to the merchant and gray-release checks.
 */
package unnamed;

import android.text.TextUtils;

import java.util.concurrent.ThreadLocalRandom;

public final class CodeValidator {
    /** True for a random share of percent in 100 calls, e.g. 30 passes about 30% of them. */
    public static boolean isInGrayRange(int percent) {
        return ThreadLocalRandom.current().nextInt(100) < percent;
    }

    public static boolean isValid(int percent) {
        return isInGrayRange(percent);
    }

    /**
     * Hands a payment result's error to the merchant through the configuration; status is the
     * result (e.g. "FAIL"), exposed whether the page already showed it. False when there is no
     * status.
     */
    public static boolean reportResult(ConfigContext configuration, String status, ErrorInfo error, String instanceId, boolean exposed, String extra) {
        Logger.info("CodeValidator", "reportResult " + status + " " + error + " exposed=" + exposed + " " + extra);
        if (TextUtils.isEmpty(status)) {
            return false;
        }
        if (error != null) {
            ErrorReporter.report((ServiceConfig) configuration, error, instanceId);
        }
        return true;
    }
}
