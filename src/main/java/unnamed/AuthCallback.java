/*
 * Process-wide switch telling whether RPC warm-up requests run in blocking mode.
 */
package unnamed;

public final class AuthCallback {
    private static final AuthCallback instance = new AuthCallback();
    public volatile boolean blocking;

    public static AuthCallback getInstance() {
        return instance;
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
        // The warm-up goes out before any instance's update has built the shared client.
        HttpClientManager.getDefault().configure(blocking);
    }
}
