/*
 * An immutable record pairing a RequestHost and a request code with the RequestCallback for that
 * request.
 */
package unnamed;

public final class RequestEntry {
    public final RequestHost host;
    public final int requestCode;
    public final RequestCallback callback;

    public RequestEntry(RequestHost host, int requestCode, RequestCallback callback) {
        super();
        this.host = host;
        this.requestCode = requestCode;
        this.callback = callback;
    }
}
