/*
 * Raised by a transport that cannot complete a request it was given; the interceptor chain then
 * sends the request once more through RequestHelper.executeRequest.
 */
package unnamed;

public class ExpectException extends Exception {
    public ExpectException(String message) {
        super(message);
    }
}
