/*
 * Runs one animation step of a WebProgressBar and reposts itself every 5 ms until that animation
 * finishes.
 */
package unnamed;

import android.view.ViewGroup;

public final class WebProgressTask implements Runnable {
    public final byte type;
    public final WebProgressBar view;

    public WebProgressTask(WebProgressBar view, byte type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void run() {
        // Type 0 fades the bar out; any other type moves the shown progress toward the progress
        // the WebView reported.
        byte type = this.type;
        WebProgressBar view = this.view;
        switch (type) {
            case 0: {
                // Alpha falls by 5 every 5 ms; once it reaches zero or below, the bar is detached
                // from its parent instead of being reposted.
                view.alpha -= 5;

                if (view.alpha > 0) {
                    view.postDelayed(this, 5L);
                }

                // 清除进度条
                else {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);
                    }
                }

                // 重画
                view.invalidate();
                break;
            }
            default: {
                int real = view.webviewProgress;
                // The step is a tenth of the remaining gap, clamped to 1..10. With real at 80,
                // shown 20 gives 6 and shown 75 gives 0, which is raised to 1; shown 0 with real
                // 100 is capped at 10.
                int step = (real - view.curProgress) / 10;
                if (step > 10) {
                    step = 10;
                } else if (step < 1) {
                    step = 1;
                }

                view.curProgress += step;
                if (real > view.curProgress) {
                    view.postDelayed(this, 5L);
                } else if (real >= view.maxProgress) {
                    view.fadeDisappear();
                }

                // 重画
                view.invalidate();
            }
        }
    }
}
