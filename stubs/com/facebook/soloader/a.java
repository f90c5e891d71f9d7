// Stand-in for an obfuscated SoLoader class (com.facebook.soloader.a, in no served package): the
// library file stream of a backup so source, made from the source, its owner and the force flag.
package com.facebook.soloader;

public class a extends e {
    public final Object source;
    public final Object owner;
    public final boolean force;

    public a(Object source, Object owner, boolean force) {
        this.source = source;
        this.owner = owner;
        this.force = force;
    }
}
