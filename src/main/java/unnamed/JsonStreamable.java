/*
 * Declares the single callback an object uses to write itself as JSON text.
 */
package unnamed;

/**
 * Interface that can be implemented by a custom object to stream its state to JSON.
 */
public interface JsonStreamable {
  void writeJSONString(Appendable out);
}
