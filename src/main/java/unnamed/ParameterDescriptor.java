/*
 * Describes a method by name and parameter types, and returns the parameter names gathered by a
 * ParamCollector once it is complete.
 */
package unnamed;

public final class ParameterDescriptor {
    public static final String TAG = ClassNames.nameOf(ReflectLogger.class);
    public ParamCollector descriptorBuilder;
    public final String name;
    public final Class[] parameterTypes;
    public boolean resolved;

    /**
     * Maps Java primitive type names to their JVM descriptor letters, such as long to J and
     * boolean to Z.
     */
    public static final DescriptorMap PRIMITIVE_CODES = new DescriptorMap();

    static {
        PRIMITIVE_CODES.put("int", "I");
        PRIMITIVE_CODES.put("boolean", "Z");
        PRIMITIVE_CODES.put("byte", "B");
        PRIMITIVE_CODES.put("char", "C");
        PRIMITIVE_CODES.put("short", "S");
        PRIMITIVE_CODES.put("float", "F");
        PRIMITIVE_CODES.put("long", "J");
        PRIMITIVE_CODES.put("double", "D");
    }

    public ParameterDescriptor(String name, Class[] parameterTypes) {
        this.name = name;
        this.parameterTypes = parameterTypes;
        this.descriptorBuilder = null;
    }

    public final String[] getParameterNames() {
        ParamCollector paramCollector = this.descriptorBuilder;
        if (paramCollector != null && paramCollector.complete) {
            StringBuilder sb = paramCollector.builder;
            // The builder holds names that each follow a comma, so the first comma is dropped
            // before splitting: ",a,b" gives [a, b]. An empty builder gives an array with one
            // empty string, and a missing or incomplete collector gives an empty array.
            return (sb.length() != 0 ? sb.substring(1) : "").split(",");
        }
        return new String[0];
    }
}
