// Stand-in for an obfuscated androidx.activity class (androidx.activity.b, in no served package): the
// component a BackCallbackRegistrar is handed; its callers read nothing from it.
package androidx.activity;

public class b {
}
