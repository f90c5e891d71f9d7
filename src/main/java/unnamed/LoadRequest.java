/*
 * The request a LoadCallback failure refers to; it carries no members of its own.
 */
package unnamed;

public interface LoadRequest {
}
