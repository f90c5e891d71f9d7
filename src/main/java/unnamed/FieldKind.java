/*
 * Kind of a reflected field (FieldDescriptor).
 */
package unnamed;

public enum FieldKind {
}
