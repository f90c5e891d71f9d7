/*
 * Declares how a cached entry's size is measured as an int.
 */
package unnamed;

public interface SizeCalculator {
  int sizeOf(Object entry);
}
