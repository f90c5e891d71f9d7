/*
 * Holds the value of a Producer, made on the first get and kept for every later one.
 */
package unnamed;

public final class RequestWrapper {
    public Producer producer;
    public Object value;

    public RequestWrapper(Producer producer) {
        this.producer = producer;
    }

    public synchronized Object get() {
        if (producer != null) {
            value = producer.call();
            producer = null;
        }
        return value;
    }
}
