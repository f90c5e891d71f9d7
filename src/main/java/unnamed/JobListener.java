/*
 * The engine a load job belongs to; told about the job's end through its owner. It declares no
 * members.
 */
package unnamed;

public interface JobListener {
}
