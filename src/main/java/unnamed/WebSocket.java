/*
 * A web socket connection as its listener callbacks receive it.
 */
package unnamed;

public interface WebSocket {
}
