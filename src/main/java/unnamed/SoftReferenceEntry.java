/*
 * A SoftReferencePool slot: three soft references to the same pooled object.
 */
package unnamed;

import java.lang.ref.SoftReference;

public final class SoftReferenceEntry {
    public SoftReference softRef1;
    public SoftReference softRef2;
    public SoftReference softRef3;
}
