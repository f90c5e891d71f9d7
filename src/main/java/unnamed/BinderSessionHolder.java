/*
 * Final BinderSession subclass that passes its descriptor and binder unchanged to the superclass.
 */
package unnamed;

import android.os.IBinder;

public final class BinderSessionHolder extends BinderSession {
	public BinderSessionHolder(String descriptor, IBinder binder) {
		super(descriptor, binder);
	}
}
