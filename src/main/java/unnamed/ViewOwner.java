/*
 * Owns a laid-out item view (ProgressLayoutParams.owner).
 */
package unnamed;

public interface ViewOwner {
}
