/*
 * Converts parsed JSON values into Java objects, with the kind byte choosing one of seven
 * strategies that canHandle and deserialize switch on in step. Kind 0 builds arrays, 1 builds
 * collections, 2 builds a Date from a Long, 3 looks up an enum constant by name, 4 fills any
 * class's fields reflectively, 5 builds String-keyed maps, and any other kind returns simple
 * values unchanged. Nested elements, fields and values are converted recursively through
 * JsonParser.convertWith. Unsupported shapes are mostly reported and give null, while reflection
 * exceptions from kind 4 propagate.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class GenericTypeAdapter implements TypeAdapter {
    public final byte kind;

    public GenericTypeAdapter(byte kind) {
        this.kind = kind;
    }

    /**
     * Exact matches map an interface or common class to a concrete map; for example, SortedMap
     * gives TreeMap and Map gives HashMap. A parameterized type is unwrapped and retried, so
     * Map<String, Integer> also gives HashMap. Any other concrete class is created through its
     * no-argument constructor. Interfaces and construction failures are logged and give null.
     */
    public static Map newMapInstance(Type type) {
        if (type == Properties.class) {
            return new Properties();
        }
        if (type == Hashtable.class) {
            return new Hashtable();
        }
        if (type == IdentityHashMap.class) {
            return new IdentityHashMap();
        }
        if (type == SortedMap.class || type == TreeMap.class) {
            return new TreeMap();
        }
        if (type == ConcurrentMap.class || type == ConcurrentHashMap.class) {
            return new ConcurrentHashMap();
        }
        if (type == Map.class || type == HashMap.class) {
            return new HashMap();
        }
        if (type == LinkedHashMap.class) {
            return new LinkedHashMap();
        }
        if (type instanceof ParameterizedType) {
            return newMapInstance(((ParameterizedType) type).getRawType());
        }
        // A Type that is neither a Class nor a ParameterizedType, such as a wildcard, fails this
        // cast with ClassCastException.
        Class cls = (Class) type;
        if (!cls.isInterface()) {
            try {
                return (Map) cls.newInstance();
            } catch (Exception e) {
                DecodeConfig.logError("unsupport type ", type, e);
                return null;
            }
        }
        DecodeConfig.logWarning(type, "unsupport type ");
        return null;
    }

    @Override // unnamed.TypeAdapter
    public final Object deserialize(Type type, Object obj) throws IllegalAccessException, InstantiationException, JsonException {
        switch (this.kind) {
            case 0:
                // Only an instance of exactly JsonArray is converted; any other value, including a
                // subclass, gives null.
                if (obj.getClass().equals(JsonArray.class)) {
                    JsonArray jsonArray = (JsonArray) obj;
                    if (!(type instanceof GenericArrayType)) {
                        Class<?> componentType = ((Class) type).getComponentType();
                        int size = jsonArray.items.size();
                        // For example, int[] with JSON [1, 2] creates an int array of length 2 and
                        // fills it with each element converted to int. An element that does not
                        // fit the component type makes Array.set throw IllegalArgumentException.
                        Object newInstance = Array.newInstance(componentType, size);
                        for (int i = 0; i < size; i++) {
                            Array.set(newInstance, i, JsonParser.convertWith(componentType, jsonArray.get(i)));
                        }
                        return newInstance;
                    }
                    ErrorReporter.reportError("Does not support generic array!");
                    return null;
                }
                return null;
            case 1:
                if (obj.getClass().equals(JsonArray.class)) {
                    Class rawClass = CommonUtils.getRawClass(type);
                    JsonArray jsonArray = (JsonArray) obj;
                    Collection collection;
                    // Each isAssignableFrom test asks whether the declared type is a supertype of
                    // the candidate, so Set and Collection get a HashSet, while List falls through
                    // to ArrayList. AbstractCollection is tested first because it is also a
                    // supertype of HashSet and would otherwise get a set.
                    if (rawClass == AbstractCollection.class) {
                        collection = new ArrayList();
                    } else if (rawClass.isAssignableFrom(HashSet.class)) {
                        collection = new HashSet();
                    } else if (rawClass.isAssignableFrom(LinkedHashSet.class)) {
                        collection = new LinkedHashSet();
                    } else if (rawClass.isAssignableFrom(TreeSet.class)) {
                        collection = new TreeSet();
                    } else if (rawClass.isAssignableFrom(ArrayList.class)) {
                        collection = new ArrayList();
                    } else if (rawClass.isAssignableFrom(EnumSet.class)) {
                        // A raw EnumSet has no element type and falls back to Object.class, which
                        // is not an enum, so EnumSet.noneOf throws.
                        collection = EnumSet.noneOf((Class) (type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class));
                    } else {
                        try {
                            collection = (Collection) rawClass.newInstance();
                        } catch (Exception e) {
                            ErrorReporter.reportError("create instane error, class " + rawClass.getName());
                            return null;
                        }
                    }
                    // Elements are converted only when the element type is known. A raw collection
                    // type is rejected even though an instance was already created.
                    if (type instanceof ParameterizedType) {
                        Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
                        for (int i = 0; i < jsonArray.items.size(); i++) {
                            collection.add(JsonParser.convertWith(elementType, jsonArray.get(i)));
                        }
                        return collection;
                    }
                    ErrorReporter.reportError("Does not support the implement for generics.");
                    return null;
                }
                return null;
            case 2:
                // The value must be a Long holding epoch milliseconds; any other number type fails
                // the cast.
                return new Date(((Long) obj).longValue());
            case 3:
                // The constant is found by the value's string form; an unknown name makes
                // Enum.valueOf throw IllegalArgumentException.
                return Enum.valueOf((Class) type, obj.toString());
            case 4:
                if (obj.getClass().equals(JsonObject.class)) {
                    JsonObject jsonObject = (JsonObject) obj;
                    Class cls = (Class) type;
                    // The target class needs a no-argument constructor. Failures surface as the
                    // InstantiationException or IllegalAccessException declared by this method.
                    Object instance = cls.newInstance();
                    // Walk the class hierarchy and fill every declared field present in the JSON object
                    for (Class current = cls; !current.equals(Object.class); current = current.getSuperclass()) {
                        Field[] declaredFields = current.getDeclaredFields();
                        if (declaredFields != null && declaredFields.length > 0) {
                            for (Field field : declaredFields) {
                                String name = field.getName();
                                Type genericType = field.getGenericType();
                                // Fields missing from the JSON keep whatever the constructor set.
                                // Subclass fields are filled before superclass fields, and a name
                                // declared at several levels receives the same JSON value each
                                // time.
                                if (jsonObject.members.containsKey(name)) {
                                    field.setAccessible(true);
                                    field.set(instance, JsonParser.convertWith(genericType, jsonObject.get(name)));
                                }
                            }
                        }
                    }
                    return instance;
                }
                return null;
            case 5:
                if (obj.getClass().equals(JsonObject.class)) {
                    JsonObject jsonObject = (JsonObject) obj;
                    Map newMapInstance = newMapInstance(type);
                    if (type instanceof ParameterizedType) {
                        ParameterizedType parameterizedType = (ParameterizedType) type;
                        Type keyType = parameterizedType.getActualTypeArguments()[0];
                        Type valueType = parameterizedType.getActualTypeArguments()[1];
                        if (String.class == keyType) {
                            for (String str : (Set<String>) jsonObject.members.keySet()) {
                                // Values of a simple class are stored exactly as parsed; for
                                // example, Map<String, String> keeps each raw value. Other value
                                // types, such as List<Integer>, are converted first.
                                if (valueType instanceof Class && CommonUtils.isSimpleType((Class) valueType)) {
                                    newMapInstance.put(str, jsonObject.get(str));
                                } else {
                                    newMapInstance.put(str, JsonParser.convertWith(valueType, jsonObject.get(str)));
                                }
                            }
                            return newMapInstance;
                        }
                        // Only String keys are supported, because JSON member names are strings.
                        ErrorReporter.reportError("Deserialize Map Key must be String.class");
                        return null;
                    }
                    ErrorReporter.reportError("Deserialize Map must be Generics!");
                    return null;
                }
                return null;
            default:
                return obj;
        }
    }

    @Override // unnamed.TypeAdapter
    public final boolean canHandle(Class cls) {
        switch (this.kind) {
            case 0:
                return cls.isArray();
            case 1:
                return Collection.class.isAssignableFrom(cls);
            case 2:
                return Date.class.isAssignableFrom(cls);
            case 3:
                return Enum.class.isAssignableFrom(cls);
            case 4:
                // Kind 4 accepts every class, including those that other kinds also claim.
                return true;
            case 5:
                return Map.class.isAssignableFrom(cls);
            default:
                // Kinds 6 and above accept simple types only, and deserialize returns those values
                // unchanged.
                return CommonUtils.isSimpleType(cls);
        }
    }
}
