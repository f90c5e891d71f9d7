// Stand-in for an obfuscated SoLoader class (com.facebook.soloader.e, in no served package): the
// stream of library files a so source unpacks; closing it releases the source.
package com.facebook.soloader;

import java.io.Closeable;
import java.io.IOException;

public abstract class e implements Closeable {
    @Override
    public void close() throws IOException {
    }
}
