/*
 * Writes an Object[] as a JSON array, and a null array through the null-list feature. Elements
 * whose class is exactly elementClass use the stored elementWriter. Other non-null elements get a
 * writer looked up for their runtime class, so subclasses use their own writer.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

public final class ArrayWriter implements ValueWriter {
    public final Class elementClass;
    public final ValueWriter elementWriter;

    @Override
    public final void write(Target target, Object value, Object fieldName, Type fieldType, int features) throws IOException {
        JsonOutput out = target.out;
        if (value == null) {
            out.writeNull(WriteFeature.WriteNullListAsEmpty);
            return;
        }
        Object[] items = (Object[]) value;
        int length = items.length;
        WriteContext parentContext = target.context;
        // Pushes a context for the array so nested writers see it as their parent. The parent
        // context is restored on both normal and exceptional exit.
        target.setContext(parentContext, value, fieldName, 0);
        try {
            out.write(91);
            for (int i = 0; i < length; i++) {
                if (i != 0) {
                    out.write(44);
                }
                Object item = items[i];
                if (item == null) {
                    // A null element is written as an empty string only when
                    // WriteNullStringAsEmpty is on and the array is a String[]; otherwise it is
                    // the literal null.
                    if (!out.isEnabled(WriteFeature.WriteNullStringAsEmpty) || !(value instanceof String[])) {
                        out.writeRaw("null");
                    } else {
                        out.writeString("");
                    }
                } else if (item.getClass() == this.elementClass) {
                    // The element's index is passed as its field name.
                    this.elementWriter.write(target, item, Integer.valueOf(i), null, 0);
                } else {
                    target.config.getWriter(item.getClass()).write(target, item, Integer.valueOf(i), (Type) null, 0);
                }
            }
            out.write(93);
            target.context = parentContext;
        } catch (Throwable th) {
            target.context = parentContext;
            throw th;
        }
    }

    public ArrayWriter(Class elementClass, ValueWriter elementWriter) {
        this.elementClass = elementClass;
        this.elementWriter = elementWriter;
    }
}
