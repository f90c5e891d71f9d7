/*
 * Passes transcode events on to a listener and closes the input stream once the transcode has
 * ended (completed, canceled or failed).
 */
package unnamed;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

/**
 * Forwards every transcode event to listener. The three ending events first close input, while
 * progress leaves it open.
 */
public final class ListenerWrapper implements TranscodeListener {
    public final TranscodeListener listener;
    public final Closeable input;
    public final byte kind;

    public ListenerWrapper(TranscodeListener listener, Closeable input, byte kind) {
        this.listener = listener;
        this.input = input;
        this.kind = kind;
    }

    private void closeInput() {
        try {
            // A failed close is logged, not thrown, so the listener is still told the outcome.
            input.close();
        } catch (IOException e) {
            Log.e("MediaTranscoder", "Can't close input stream: ", e);
        }
    }

    @Override
    public void onTranscodeCanceled() {
        // Closed before the listener runs, so the stream is released even if the listener throws.
        closeInput();
        listener.onTranscodeCanceled();
    }

    @Override
    public void onTranscodeCompleted() {
        closeInput();
        listener.onTranscodeCompleted();
    }

    @Override
    public void onTranscodeFailed(Exception e) {
        closeInput();
        listener.onTranscodeFailed(e);
    }

    @Override
    public void onTranscodeProgress(double progress) {
        // Progress may arrive many times, so the input stays open here.
        listener.onTranscodeProgress(progress);
    }
}
