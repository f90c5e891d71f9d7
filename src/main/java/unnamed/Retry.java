/*
 * Two ints under one name: a retry policy (attempt count and delay, with a backoff factor) or,
 * with kind 4, a width and height pair.
 */
package unnamed;

public final class Retry {
    public final int first;
    public final int second;
    public final float backoff;
    public final byte kind;

    public Retry(int first, int second, byte kind) {
        this.first = first;
        this.second = second;
        this.backoff = 1f;
        this.kind = kind;
    }

    public Retry(float backoff, int maxRetries, int retryDelayMs) {
        this.first = maxRetries;
        this.second = retryDelayMs;
        this.backoff = backoff;
        this.kind = 0;
    }
}
