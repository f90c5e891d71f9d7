/*
 * Collects static helpers of three kinds: string building, error logging through WXLogUtils, and
 * conversions between small int codes and names. The lookups are one-based; code 0 is not a valid
 * input to any of them. Unknown codes either return the literal text "null" or throw, depending on
 * the method. applyVisibility turns a state code into a view change: removal from the parent or a
 * visibility setting, each logged at verbose level when logging allows.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.taobao.weex.utils.WXLogUtils;

import java.io.File;

public abstract class DebugUtils {
    /**
     * Plain arithmetic with no clamping, so the result can be negative or overflow; for example 10
     * + 5 - 3 - 2 = 10.
     */
    public static int calculateRemaining(int total, int limit0, int limit1, int range) {
        return total + limit0 - limit1 - range;
    }

    public static String appendInt(int value, String str) {
        return new StringBuilder(str).append(value).toString();
    }

    public static String appendLong(String str, long initial) {
        return new StringBuilder(str).append(initial).toString();
    }

    public static String appendString(String str, String initial) {
        return new StringBuilder(str).append(initial).toString();
    }

    public static StringBuilder newBuilder(String initial) {
        return new StringBuilder().append(initial);
    }

    public static void logError(String str, Object sb, Exception e) {
        WXLogUtils.e(new StringBuilder(str).append(sb).toString(), e);
    }

    public static void logNumberError(String sb, Object obj, NumberFormatException numberFormatException) {
        WXLogUtils.e(new StringBuilder(sb).append(obj).toString(), numberFormatException);
    }

    /**
     * Mutates the caller's builder by appending the stack trace, then passes str and the builder's
     * full text to WXLogUtils.e.
     */
    public static void logStackTrace(Throwable error, StringBuilder sb, String str) {
        sb.append(WXLogUtils.getStackTrace(error));
        WXLogUtils.e(str, sb.toString());
    }

    public static boolean fileExists(String str) {
        return new File(str).exists();
    }

    /**
     * Codes 1 to 3 map to names; any other code returns the four-letter string "null" rather than
     * a null reference.
     */
    public static String lifecycleImpactName(int i) {
        if (i == 1) {
            return "NONE";
        }
        if (i == 2) {
            return "ADDING";
        }
        if (i != 3) {
            return "null";
        }
        return "REMOVING";
    }

    /**
     * Valid codes are 1 to 4; anything else yields the string "null".
     */
    public static String finalStateName(int visibility) {
        if (visibility == 1) {
            return "REMOVED";
        }
        if (visibility == 2) {
            return "VISIBLE";
        }
        if (visibility == 3) {
            return "GONE";
        }
        if (visibility != 4) {
            return "null";
        }
        return "INVISIBLE";
    }

    public static final void applyVisibility(View view, int i) {
        ViewGroup viewGroup = null;
        // Calling getClass forces a NullPointerException for a null view before any work is done.
        view.getClass();
        int yColumn = ArrayUtils.ordinalOf(i);
        // The ordinal branches follow the same order as finalStateName's names: remove, visible,
        // gone, invisible. Ordinals outside 0 to 3 do nothing.
        if (yColumn == 0) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                viewGroup = (ViewGroup) parent;
            }
            // A view with no ViewGroup parent is left untouched and nothing is logged.
            if (viewGroup != null) {
                // Log lines are built only when DrawerPresenter.isLoggable(2) allows, so string
                // concatenation is skipped otherwise.
                if (DrawerPresenter.isLoggable(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + viewGroup);
                }
                viewGroup.removeView(view);
                return;
            }
            return;
        }
        if (yColumn == 1) {
            if (DrawerPresenter.isLoggable(2)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
            }
            view.setVisibility(0);
        } else {
            if (yColumn == 2) {
                if (DrawerPresenter.isLoggable(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
                }
                view.setVisibility(8);
                return;
            }
            if (yColumn != 3) {
                return;
            }
            if (DrawerPresenter.isLoggable(2)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
            }
            view.setVisibility(4);
        }
    }

    /**
     * Valid codes are 1 to 7; any other code reaches throw null, which raises a
     * NullPointerException.
     */
    public static String paymentTypeName(int i) {
        if (i == 1) {
            return "EASY_PAY";
        }
        if (i == 2) {
            return "CASHIER_PAYMENT";
        }
        if (i == 3) {
            return "AUTO_DEBIT";
        }
        if (i == 4) {
            return "VAULTING";
        }
        if (i == 5) {
            return "ELEMENT_PAYMENT";
        }
        if (i == 6) {
            return "ELEMENT_VAULT";
        }
        if (i == 7) {
            return "AUTO_DEBIT_PAY";
        }
        throw null;
    }

    /**
     * Code 6 maps to FIXED32, after END_GROUP. Codes outside 1 to 6 return the string "null".
     */
    public static String wireTypeName(int i) {
        if (i == 1) {
            return "VARINT";
        }
        if (i == 2) {
            return "FIXED64";
        }
        if (i == 3) {
            return "LENGTH_DELIMITED";
        }
        if (i == 4) {
            return "START_GROUP";
        }
        if (i == 5) {
            return "END_GROUP";
        }
        if (i != 6) {
            return "null";
        }
        return "FIXED32";
    }

    /**
     * Inverse of orientationName: for example "PORTRAIT" gives 4, and orientationName(4) gives
     * "PORTRAIT" back. Matching is exact and case-sensitive.
     */
    public static int orientationFromName(String name) {
        if (name != null) {
            if (name.equals("LANDSCAPE")) {
                return 1;
            }
            if (name.equals("LANDSCAPE_FULL")) {
                return 2;
            }
            if (name.equals("LANDSCAPE_HALF")) {
                return 3;
            }
            if (name.equals("PORTRAIT")) {
                return 4;
            }
            if (name.equals("PORTRAIT_FULL")) {
                return 5;
            }
            if (name.equals("UNSPECIFIED")) {
                return 6;
            }
            if (name.equals("AUTO_FIT_SYSTEM")) {
                return 7;
            }
            // An unknown name is reported through Logger and returns 0. Passing that 0 on to
            // orientationName would throw, so callers must check for it.
            Logger.reportInvalidName("No enum constant com.alipay.plus.webview.external.kit.model.popup.ScreenOrientation.".concat(name));
            return 0;
        }
        // Null is reported separately from an unknown name but also yields 0.
        Logger.reportNullName("Name is null");
        return 0;
    }

    public static String orientationName(int i) {
        switch (i) {
            case 1:
                return "LANDSCAPE";
            case 2:
                return "LANDSCAPE_FULL";
            case 3:
                return "LANDSCAPE_HALF";
            case 4:
                return "PORTRAIT";
            case 5:
                return "PORTRAIT_FULL";
            case 6:
                return "UNSPECIFIED";
            case 7:
                return "AUTO_FIT_SYSTEM";
            default:
                // Any code outside 1 to 7, including the 0 that orientationFromName returns on
                // failure, throws a NullPointerException.
                throw null;
        }
    }
}
