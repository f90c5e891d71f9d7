/*
 * A source of native libraries that unpacks them into its own directory and unpacks again when
 * its identity (computeIdentity) changes; subclasses name it and give the stream of library files.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

public abstract class ReunpackableSoSource {
    public final Context context;
    public final String name;

    public ReunpackableSoSource(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public abstract byte[] computeIdentity() throws IOException;

    public abstract String getName();

    public abstract com.facebook.soloader.e openStream(boolean force) throws IOException;
}
