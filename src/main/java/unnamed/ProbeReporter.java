/*
 * Reports a card probe failure by throwing it as an IllegalStateException whose message is the
 * card-... code, which the card module's probeReadOnly passes on to JavaScript.
 */
package unnamed;

public abstract class ProbeReporter {
    public static void report(String code) {
        throw new IllegalStateException(code);
    }
}
