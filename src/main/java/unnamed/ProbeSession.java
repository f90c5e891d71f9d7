/*
 * Runs at most one card probe at a time. tryStart returns false while a probe runs; the probe ends
 * when a card is read, on cancel (answered card-probe-cancelled) or on close, after which the
 * session takes no new probe (card-probe-unavailable). The reader is stopped whenever a probe ends.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

public final class ProbeSession {
    private NfcReader reader;
    private ProbeCallback callback;
    private boolean closed;

    public synchronized boolean tryStart(
            NfcReader reader, String nonce, String sessionBinding, ProbeCallback callback) {
        if (closed) {
            ProbeReporter.report("card-probe-unavailable");
        }
        if (this.reader != null) {
            return false;
        }
        this.reader = reader;
        this.callback = callback;
        try {
            reader.start(tag -> {
                if (!finish(reader)) {
                    return;
                }
                JSONObject result = reader.read(tag);
                result.put("nonce", nonce);
                result.put("sessionBinding", sessionBinding);
                callback.succeed(result);
            });
        } catch (RuntimeException error) {
            this.reader = null;
            this.callback = null;
            throw error;
        }
        return true;
    }

    public void cancel() {
        ProbeCallback running;
        synchronized (this) {
            running = callback;
            if (reader == null || !finish(reader)) {
                return;
            }
        }
        running.fail("card-probe-cancelled");
    }

    public void close() {
        synchronized (this) {
            closed = true;
        }
        cancel();
    }

    /** Ends the given probe if it is still the running one; false when it already ended. */
    private synchronized boolean finish(NfcReader probeReader) {
        if (reader != probeReader) {
            return false;
        }
        reader = null;
        callback = null;
        try {
            probeReader.stop();
        } catch (RuntimeException ignored) {
            // The activity may already be gone; the probe is over either way.
        }
        return true;
    }
}
