// Stand-in for the io.dcloud host SDK's base ad loader (host internal): only the member the app calls.
package io.dcloud.sdk.core.module;

import java.util.Map;

public class DCBaseAOLLoader {
    /** Host-internal callback with the loader's result map; the stand-in does nothing. */
    public static void h(DCBaseAOLLoader loader, Map result) {
    }
}
