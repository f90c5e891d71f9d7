/*
 * Pool that holds its objects only through soft references, so the garbage collector may reclaim
 * them while they wait and take may then return null. Entry wrappers are recycled through
 * freeEntries, so a put doesn't allocate a new wrapper when a spare one exists. freeList belongs
 * to ObjectPool.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.LinkedList;

public final class SoftReferencePool extends ObjectPool {
    /**
     * Holds entries that are emptied and ready for reuse by put.
     */
    public LinkedList freeEntries = new LinkedList();

    public SoftReferencePool(int minStackDepth, int maxStackDepth, int keepAliveTime) {
        super(minStackDepth, maxStackDepth, keepAliveTime);
    }

    @Override
    public final Object take() {
        SoftReferenceEntry entry = (SoftReferenceEntry) freeList.poll();
        SoftReference first = entry.softRef1;
        // The result comes from the first reference only; it is null if the collector already
        // cleared it.
        Object result = first == null ? null : first.get();
        Reference ref1 = entry.softRef1;
        // All three references are cleared and nulled, so a recycled entry holds nothing before it
        // returns to freeEntries.
        if (ref1 != null) {
            ref1.clear();
            entry.softRef1 = null;
        }
        Reference ref2 = entry.softRef2;
        if (ref2 != null) {
            ref2.clear();
            entry.softRef2 = null;
        }
        Reference ref3 = entry.softRef3;
        if (ref3 != null) {
            ref3.clear();
            entry.softRef3 = null;
        }
        freeEntries.add(entry);
        return result;
    }

    @Override
    public final void put(Object object) {
        SoftReferenceEntry value = (SoftReferenceEntry) freeEntries.poll();
        if (value == null) {
            value = new SoftReferenceEntry();
            value.softRef1 = null;
            value.softRef2 = null;
            value.softRef3 = null;
        }
        value.softRef1 = new SoftReference<>(object);
        value.softRef2 = new SoftReference<>(object);
        value.softRef3 = new SoftReference<>(object);
        freeList.add(value);
    }
}
