/*
 * Immutable key combining a controller, a secondary key and a tag. Its hash is computed once at
 * construction with Arrays.hashCode over the three parts, and equality compares each part through
 * Preconditions.equal. The cached hash stays consistent with equals only as long as the parts' own
 * hashes do not change.
 */
package unnamed;

import java.util.Arrays;

public final class CompositeKey {
    public final ProductSessionController primary;
    public final SecondaryKey secondary;
    public final String tag;
    public final int hash;

    public CompositeKey(final ProductSessionController primary, final SecondaryKey secondary, final String tag) {
        this.primary = primary;
        this.secondary = secondary;
        this.tag = tag;
        final int hash = Arrays.hashCode(new Object[] { primary, secondary, tag });
        this.hash = hash;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == null) return false;
        if (o == this) return true;
        // Only another CompositeKey can be equal; a subclass cannot exist because the class is
        // final.
        if (!(o instanceof CompositeKey)) return false;

        final CompositeKey that = (CompositeKey)o;
        return Preconditions.equal(this.primary, that.primary) &&
               Preconditions.equal(this.secondary, that.secondary) &&
               Preconditions.equal(this.tag, that.tag);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
