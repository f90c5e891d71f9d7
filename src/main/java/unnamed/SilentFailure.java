/*
 * A failure whose message stays out of the details the wallet security module returns:
 * describeError reports only its class name.
 */
package unnamed;

public class SilentFailure extends Exception {
}
