/*
 * The engine side a load job factory is built with; it is the listener of the jobs it makes.
 */
package unnamed;

public interface RequestOptions extends JobListener {
}
