/*
 * Immutable description of one reflected field: its position, name, value type, kind, whether it
 * is required, and the java.lang.reflect.Field used to access it.
 */
package unnamed;

import java.lang.reflect.Field;

public final class FieldDescriptor {

  public final int index;
  public final String name;
  public final FieldType fieldType;
  public final FieldKind kind;
  public final Field field;
  public final boolean required;

  public FieldDescriptor(int index, String name, FieldType fieldType, FieldKind kind, boolean required, Field field) {
    this.index = index;
    this.name = name;
    this.fieldType = fieldType;
    this.kind = kind;
    this.required = required;
    FieldType type = FieldType.BOOL;
    this.field = field;
  }
}
