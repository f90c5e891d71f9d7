// Stand-in for an obfuscated io.dcloud host internal class (io.dcloud.p.q6): the host activity's
// compat delegate, only the members AppCompatRestoreListener calls; the host's work, nothing here.
package io.dcloud.p;

public class q6 {
    public void a() {
    }

    public void d() {
    }
}
