/*
 * Writes a value to a Target (ArrayWriter is one, for arrays).
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

public interface ValueWriter {
    void write(Target target, Object value, Object fieldName, Type fieldType, int features) throws IOException;
}
