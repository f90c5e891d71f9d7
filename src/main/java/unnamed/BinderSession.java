/*
 * Holds a binder together with the interface descriptor it is addressed by.
 */
package unnamed;

import android.os.IBinder;

public class BinderSession {
    public final String descriptor;
    public final IBinder binder;

    public BinderSession(String descriptor, IBinder binder) {
        this.descriptor = descriptor;
        this.binder = binder;
    }
}
