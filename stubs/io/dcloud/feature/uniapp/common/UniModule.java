// Stand-in for the io.dcloud host SDK: the base class of a uni-app native module. The host sets
// mUniSDKInstance before calling the module and forwards the activity's pause and destroy.
package io.dcloud.feature.uniapp.common;

import android.content.Context;

public class UniModule {

    /** The page instance that loaded this module; its context is the hosting activity. */
    public UniSDKInstance mUniSDKInstance;

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }

    /** The host's page instance, reduced to the context it gives modules. */
    public static class UniSDKInstance {
        private final Context context;

        public UniSDKInstance(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }
    }
}
