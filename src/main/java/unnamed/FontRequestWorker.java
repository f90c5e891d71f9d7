/*
 * Loads the emoji font of a font request from its provider and reports to the callback (a type-8
 * DeferredActionTask does the work on a background thread).
 */
package unnamed;

import android.content.Context;
import android.provider.FontsContract;
import android.provider.FontRequest;

public final class FontRequestWorker {
    public final Object lock = new Object();
    public final Context context;
    public final FontRequest request;
    public FontCompatBase callback;

    public FontRequestWorker(Context context, FontRequest request) {
        this.context = context.getApplicationContext();
        this.request = request;
    }

    public FontInfo retrieveFontInfo() throws Exception {
        FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null, request);
        if (result.getStatusCode() != 0) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContract.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        FontsContract.FontInfo font = fonts[0];
        return new FontInfo(font.getUri(), font.getTtcIndex(), font.getWeight(), font.isItalic(), font.getResultCode());
    }

    public void cleanUp() {
        synchronized (lock) {
            callback = null;
        }
    }
}
