/*
 * Turns a tracking event into the string parameters uploaded with it, and notes what the log
 * compliance check reports later: every event code seen, codes not in the a.b.c.d form, and per
 * code the parameter names that have no category in LogFieldCategories.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Pattern;

public final class LogRegistry {
    public static final Pattern CODE = Pattern.compile("a\\d+\\.b\\d+\\.c\\d+\\.d\\d+");
    public static final HashSet trackedCodes = new HashSet();
    public static final HashSet abnormalEventNames = new HashSet();
    public static final HashMap abnormalKeys = new HashMap();

    public static synchronized HashMap<String, String> toParams(TrackEvent event) {
        trackedCodes.add(event.code);
        if (event.code == null || !CODE.matcher(event.code).matches()) {
            abnormalEventNames.add(event.code);
        }
        HashMap<String, String> params = new HashMap<>();
        for (Map.Entry<String, Object> entry : event.params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
            if (!LogFieldCategories.categoryByField.containsKey(entry.getKey())) {
                HashSet keys = (HashSet) abnormalKeys.get(event.code);
                if (keys == null) {
                    keys = new HashSet();
                    abnormalKeys.put(event.code, keys);
                }
                keys.add(entry.getKey());
            }
        }
        if (event.level == 6) {
            params.put("level", "error");
        }
        return params;
    }
}
