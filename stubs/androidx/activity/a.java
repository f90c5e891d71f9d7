// Stand-in for an obfuscated androidx.activity class (androidx.activity.a, in no served package): a holder of one pending runnable, which the app runs once and clears.
package androidx.activity;

public class a {
    public Runnable b;
}
