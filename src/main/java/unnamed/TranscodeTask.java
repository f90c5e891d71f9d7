/*
 * Writes the media read from a file descriptor to the output path on a worker thread, posting
 * progress and the outcome (completed, canceled when the future was cancelled, or failed) to the
 * listener through the handler.
 */
package unnamed;

import android.os.Handler;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Fields are set once here; options is stored but not read by run.
 */
public final class TranscodeTask implements Runnable {
    public final Handler handler;
    public final TranscodeListener listener;
    public final FileDescriptor input;
    public final String outputPath;
    public final TranscodeOptions options;
    /**
     * The future is read only when the outcome is posted, so it can be stored after this task is
     * submitted; an empty reference counts as not cancelled.
     */
    public final AtomicReference futureReference;

    public TranscodeTask(Handler handler, TranscodeListener listener, FileDescriptor input, String outputPath,
            TranscodeOptions options, AtomicReference futureReference) {
        this.handler = handler;
        this.listener = listener;
        this.input = input;
        this.outputPath = outputPath;
        this.options = options;
        this.futureReference = futureReference;
    }

    @Override
    public void run() {
        Exception error = null;
        try (FileInputStream in = new FileInputStream(input); FileOutputStream out = new FileOutputStream(outputPath)) {
            // total is the input's size in bytes, and progress is done divided by total: after
            // 8192 of 20000 bytes, 0.4096 is posted.
            long total = in.getChannel().size();
            long done = 0;
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // The interrupt is checked once per buffer, so a cancel that interrupts the thread
                // stops copying at the next read; the thrown InterruptedException is caught below
                // like any other error.
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException();
                }
                out.write(buffer, 0, read);
                done += read;
                // An empty input (total 0) reports 1.0 instead of dividing by zero.
                final double progress = total > 0 ? (double) done / total : 1.0;
                handler.post(() -> listener.onTranscodeProgress(progress));
            }
        } catch (Exception e) {
            error = e;
        }
        // Both streams are closed before the outcome is posted once on the handler's thread, after
        // the progress posts already queued there.
        final Exception failure = error;
        handler.post(() -> {
            Future future = (Future) futureReference.get();
            // A missing error is checked first, so a copy that finished reports completed even if
            // the future was cancelled meanwhile.
            if (failure == null) {
                listener.onTranscodeCompleted();
            } else if (failure instanceof InterruptedException || (future != null && future.isCancelled())) {
                listener.onTranscodeCanceled();
            } else {
                listener.onTranscodeFailed(failure);
            }
        });
    }
}
