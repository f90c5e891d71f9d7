/*
 * Sends a request over a transport of its own instead of RequestHelper.executeRequest.
 */
package unnamed;

import java.io.IOException;

public interface RpcTransport {
    NetworkResponse send(HttpRequest request) throws IOException;
}
