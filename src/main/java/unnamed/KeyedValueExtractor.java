/*
 * A path step that reads one key from a value through FunctionRegistry. In multi-valued mode it
 * collects every match into a new list. Otherwise it looks up a single value, passing the key's
 * hash, which the constructor computes once. The second argument to extract is not used.
 */
package unnamed;

import com.alibaba.fastjson.util.TypeUtils;

import java.util.ArrayList;

public final class KeyedValueExtractor implements PathEvaluator {
    public final String key;
    public final long keyHash;
    public final boolean multiValued;

    public KeyedValueExtractor(String str, boolean z) {
        this.key = str;
        this.keyHash = TypeUtils.fnv1a_64(str);
        this.multiValued = z;
    }

    @Override // unnamed.PathEvaluator
    public final Object extract(FunctionRegistry functionRegistry, Object obj, Object obj2) {
        if (this.multiValued) {
            ArrayList arrayList = new ArrayList();
            functionRegistry.collectValues(obj2, this.key, arrayList);
            return arrayList;
        }
        return functionRegistry.getValue(obj2, this.key, this.keyHash);
    }
}
