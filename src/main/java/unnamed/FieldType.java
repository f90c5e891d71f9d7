/*
 * Value type of a reflected field (FieldDescriptor).
 */
package unnamed;

public enum FieldType {
    BOOL
}
