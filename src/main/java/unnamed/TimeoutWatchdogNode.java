/*
 * Keeps one process-wide singly linked queue of pending timeouts, sorted by deadline and starting
 * from a sentinel head, with all access guarded by the class monitor. enter computes this node's
 * deadline, inserts it in order and wakes the waiting thread when the earliest deadline changes.
 * awaitTimeout removes and returns an expired node, or waits. exit reports whether the node had
 * already been removed by awaitTimeout, meaning it timed out. Calls to enter and exit must
 * alternate.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

public class TimeoutWatchdogNode extends uy0 {
    /**
     * How long awaitTimeout waits on an empty queue before reporting idle; the nanosecond copy
     * below measures the same interval.
     */
    private static final long IDLE_TIMEOUT_MILLIS = 60000;
    private static final long IDLE_TIMEOUT_NANOS;
    /**
     * The sentinel is created lazily on the first queued enter, along with a daemon watchdog
     * thread. It never holds a deadline itself.
     */
    public static TimeoutWatchdogNode head;
    /**
     * Set only when enter actually queues the node, and cleared by exit, so a second enter without
     * an exit is reported as unbalanced.
     */
    public boolean inQueue;
    public TimeoutWatchdogNode next;
    public long timeoutAt;

    static {
        long nanos = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS);
        IDLE_TIMEOUT_NANOS = nanos;
    }

    // Returns the expired node, head after an idle period with an empty queue, or null if nothing is due yet.
    public static TimeoutWatchdogNode awaitTimeout() throws InterruptedException {
        TimeoutWatchdogNode timeoutWatchdogNode = head.next;
        if (timeoutWatchdogNode == null) {
            long nanoTime = System.nanoTime();
            // Ends early when enter inserts at the front and notifies. Returning head, rather than
            // null, tells the caller the queue stayed empty for the whole 60 seconds.
            TimeoutWatchdogNode.class.wait(IDLE_TIMEOUT_MILLIS);
            if (head.next == null && System.nanoTime() - nanoTime >= IDLE_TIMEOUT_NANOS) {
                return head;
            }
            return null;
        }
        long nanoTime = System.nanoTime();
        long waitNanos = timeoutWatchdogNode.timeoutAt - nanoTime;
        if (waitNanos > 0) {
            long waitMillis = waitNanos / 1000000L;
            // For example, a waitNanos of 2,500,000 waits 2 ms plus 500,000 ns. Returning null
            // afterwards makes the caller check again, because the front of the queue may have
            // changed meanwhile.
            TimeoutWatchdogNode.class.wait(waitMillis, (int) (waitNanos - 1000000L * waitMillis));
            return null;
        }
        // Unlinking here means a later exit cannot find the node and so returns true.
        head.next = timeoutWatchdogNode.next;
        timeoutWatchdogNode.next = null;
        return timeoutWatchdogNode;
    }

    public final void enter() {
        if (this.inQueue) {
            ErrorReporter.reportFailure("Unbalanced enter/exit");
        } else if (this.c == 0 && !this.a) {
        } else {
            this.inQueue = true;
            synchronized (TimeoutWatchdogNode.class) {
                if (head == null) {
                    head = new TimeoutWatchdogNode();
                    WatchdogThread watchdogThread = new WatchdogThread("Okio Watchdog");
                    watchdogThread.setDaemon(true);
                    watchdogThread.start();
                }
                long nanoTime = System.nanoTime();
                long min;
                if (this.c != 0 && this.a) {
                    // The deadline is the earlier of now + c and c(). For example, with now =
                    // 1000, c = 500 and c() = 1200, the deadline is min(500, 200) + 1000 = 1200.
                    min = Math.min(this.c, c() - nanoTime) + nanoTime;
                    this.timeoutAt = min;
                } else if (this.c != 0) {
                    min = this.c + nanoTime;
                    this.timeoutAt = min;
                } else if (this.a) {
                    min = c();
                    this.timeoutAt = min;
                } else {
                    throw new AssertionError();
                }
                long remaining = min - nanoTime;
                // Insert into the queue ordered by remaining time
                TimeoutWatchdogNode timeoutWatchdogNode = head;
                while (true) {
                    // Remaining times are compared as differences from the same nanoTime, so
                    // ordering stays correct even when raw nanoTime values overflow. Because the
                    // test is strict, a node ties after existing nodes with the same remaining
                    // time.
                    if (timeoutWatchdogNode.next == null || remaining < timeoutWatchdogNode.next.timeoutAt - nanoTime) {
                        break;
                    }
                    timeoutWatchdogNode = timeoutWatchdogNode.next;
                }
                this.next = timeoutWatchdogNode.next;
                timeoutWatchdogNode.next = this;
                if (timeoutWatchdogNode == head) {
                    // Only a new front node changes how long the waiting thread must sleep, so
                    // other insertions do not notify.
                    TimeoutWatchdogNode.class.notify();
                }
            }
        }
    }

    /**
     * Returns true only when the node was queued but is no longer in the list, which happens only
     * after awaitTimeout removed it as expired. A normal removal, or a node that was never queued,
     * returns false.
     */
    public final boolean exit() {
        if (!this.inQueue) {
            return false;
        }
        this.inQueue = false;
        synchronized (TimeoutWatchdogNode.class) {
            for (TimeoutWatchdogNode timeoutWatchdogNode = head; timeoutWatchdogNode != null; timeoutWatchdogNode = timeoutWatchdogNode.next) {
                if (timeoutWatchdogNode.next == this) {
                    timeoutWatchdogNode.next = this.next;
                    this.next = null;
                    return false;
                }
            }
            return true;
        }
    }

    public final void exit(boolean timeOut) throws IOException {
        if (exit() && timeOut) {
            // The timeout exception is raised only when the node actually expired and the caller
            // asked for it.
            throw newTimeoutException(null);
        }
    }

    /**
     * Creates an InterruptedIOException with the message "timeout" and attaches the given
     * exception as its cause when one is passed; subclasses can override this.
     */
    public IOException newTimeoutException(IOException ioException) {
        InterruptedIOException interruptedIOException = new InterruptedIOException("timeout");
        if (ioException != null) {
            interruptedIOException.initCause(ioException);
        }
        return interruptedIOException;
    }

    public void timedOut() {
    }
}
