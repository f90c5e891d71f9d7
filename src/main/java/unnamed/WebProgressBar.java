/*
 * The loading bar over a web page: it draws curProgress of maxProgress as a bar across its width,
 * with alpha; WebProgressTask moves curProgress toward webviewProgress and, once the page is done,
 * fades the bar out (fadeDisappear) and removes it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class WebProgressBar extends View {
    public final Paint paint = new Paint();
    public int alpha = 255;
    public int webviewProgress;
    public int curProgress;
    public int maxProgress = 100;

    public WebProgressBar(Context context) {
        super(context);
    }

    public void fadeDisappear() {
        post(new WebProgressTask(this, (byte) 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAlpha(Math.max(alpha, 0));
        canvas.drawRect(0, 0, getWidth() * (float) curProgress / maxProgress, getHeight(), paint);
    }
}
