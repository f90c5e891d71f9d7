/*
 * Holds the settings for rendering one web page and copies them into an Android Bundle with
 * fillBundle, or into a readable string with toString. The constructor sets windowGravity to -1,
 * and field initializers set maskAlpha to 0.6 and screenOrientation to 6, which toString names
 * UNSPECIFIED. fillBundle leaves out closeButtonHidden, disableRound, disableWindowAnim,
 * isShowCustomAnimation, maskAlpha and canCloseOnOutsideClick. toString leaves out maskAlpha and
 * webviewBackgroundColor.
 */
package unnamed;

import android.os.Bundle;

public final class WebViewRenderBundle {
    public String interceptUrl;
    public String webInstanceId;
    public String originUrl;
    public boolean closeButtonHidden;
    public String pageId;
    public long urlStartTime;
    public String transparentTitle;
    public String webviewBackgroundColor;
    public boolean disableRound;
    public boolean disableWindowAnim;
    public String postParams;
    public String screenRotateAngle;
    public String url;
    public String startMethod;
    /**
     * WebViewActivityAction also resets this to -1 before launching a popup.
     */
    public int windowGravity;
    public boolean isShowCustomAnimation;
    public float maskAlpha = 0.6f;
    public boolean disableScreenRecord;
    public String instanceId = "";
    public int manifestHashCode;
    public boolean canCloseOnOutsideClick;
    public boolean isManifestMode;
    /**
     * Codes 1 to 7 are named in toString; 0 keeps fillBundle from writing a ScreenOrientation
     * entry.
     */
    public int screenOrientation = 6;

    public WebViewRenderBundle() {
        windowGravity = -1;
    }

    /**
     * Writes into the given bundle and returns that same instance, or a new one when bundle is
     * null; null string fields are still stored under their keys as null values.
     */
    public final Bundle fillBundle(Bundle bundle) {
        String str = url;
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("url", str);
        bundle.putString("originUrl", originUrl);
        bundle.putString("interceptUrl", interceptUrl);
        bundle.putString("webInstanceId", webInstanceId);
        bundle.putString("pageId", pageId);
        bundle.putString("transparentTitle", transparentTitle);
        bundle.putString("startMethod", startMethod);
        bundle.putString("postParams", postParams);
        bundle.putString("instanceId", instanceId);
        // Three keys differ from the field names: manifestHashCode is stored as manifestCode,
        // urlStartTime as containerStartTime and isManifestMode as manifestMode.
        bundle.putInt("manifestCode", manifestHashCode);
        bundle.putLong("containerStartTime", urlStartTime);
        bundle.putBoolean("manifestMode", isManifestMode);
        bundle.putInt("windowGravity", windowGravity);
        bundle.putBoolean("disableScreenRecord", disableScreenRecord);
        bundle.putString("screenRotateAngle", screenRotateAngle);

        int orientation = screenOrientation;
        // The key is ScreenOrientation with a capital S, and its value is whatever
        // DebugUtils.orientationName returns for the code.
        if (orientation != 0) {
            bundle.putString("ScreenOrientation", DebugUtils.orientationName(orientation));
        }

        String backgroundColor = webviewBackgroundColor;
        // Skipping a null color keeps any webviewBackgroundColor already present in the passed
        // bundle.
        if (backgroundColor != null) {
            bundle.putString("webviewBackgroundColor", backgroundColor);
        }
        return bundle;
    }

    @Override
    public final String toString() {
        // Labels do not all match field names: originUrl is printed as originalUrl.
        StringBuilder append = new StringBuilder("WebViewRenderBundle{instanceId='").append(instanceId)
                .append("', originalUrl='")
                .append(originUrl).append("', url='")
                .append(url).append("', interceptUrl='")
                .append(interceptUrl).append("', instanceId='")
                .append(webInstanceId).append("', pageId='")
                .append(pageId).append("', startMethod='")
                .append(startMethod).append("', postParams='")
                .append(postParams).append("', manifestHashCode=")
                .append(manifestHashCode).append(", transparentTitle='")
                .append(transparentTitle).append("', urlStartTime=")
                .append(urlStartTime).append(", isManifestMode=")
                .append(isManifestMode).append(", screenOrientation=");

        String orientationString;
        // Codes outside 1 to 7, including 0, print as the text null.
        switch (screenOrientation) {
            case 1:
                orientationString = "LANDSCAPE";
                break;
            case 2:
                orientationString = "LANDSCAPE_FULL";
                break;
            case 3:
                orientationString = "LANDSCAPE_HALF";
                break;
            case 4:
                orientationString = "PORTRAIT";
                break;
            case 5:
                orientationString = "PORTRAIT_FULL";
                break;
            case 6:
                orientationString = "UNSPECIFIED";
                break;
            case 7:
                orientationString = "AUTO_FIT_SYSTEM";
                break;
            default:
                orientationString = "null";
                break;
        }

        return append.append(orientationString)
                .append(", disableScreenRecord=")
                .append(disableScreenRecord).append(", screenRotateAngle=")
                .append(screenRotateAngle).append(", windowGravity=")
                .append(windowGravity).append(", closeButtonHidden=")
                .append(closeButtonHidden).append(", disableRound=")
                .append(disableRound).append(", disableWindowAnim=")
                .append(disableWindowAnim).append(", isShowCustomAnimation=")
                .append(isShowCustomAnimation).append(", canCloseOnOutsideClick=")
                .append(canCloseOnOutsideClick).append('}').toString();
    }
}
