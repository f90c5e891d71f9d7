/*
 * Receives the outcome of an HTTP call: either the response headers or the IOException that ended
 * the call.
 */
package unnamed;

import java.io.IOException;

public interface HttpCallback {

    void onResponse(CloneableMarker call, ResponseHeaders response) throws IOException;

    void onFailure(CloneableMarker call, IOException e);

}
