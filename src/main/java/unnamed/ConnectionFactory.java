/*
 * Opens HTTP connections for resource fetches, following up to the given number of redirects,
 * and tells the time through its clock.
 */
package unnamed;

import android.net.Uri;
import android.os.SystemClock;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionFactory {
    public interface Clock {
        long now();
    }

    public final Clock clock = new Clock() {
        @Override
        public long now() {
            return SystemClock.uptimeMillis();
        }
    };
    public final int timeoutMs;

    public ConnectionFactory(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /** An open connection with a 2xx answer; null when redirects run out. */
    public HttpURLConnection open(Uri uri, int maxRedirects) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        int code = connection.getResponseCode();
        if (code >= 200 && code < 300) {
            return connection;
        }
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        if (code >= 300 && code < 400 && location != null) {
            return maxRedirects > 0 ? open(Uri.parse(location), maxRedirects - 1) : null;
        }
        throw new IOException("Image URL " + uri + " returned HTTP code " + code);
    }
}
