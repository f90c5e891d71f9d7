/*
 * Keeps key/value nodes in a doubly linked list with head and tail, found by linear search on key
 * equality. Each iterator handed out is held as a weak key, so removeNode can notify live
 * iterators before unlinking, while collected ones drop out by themselves. equals, hashCode and
 * toString all walk the list through iterator, so each also registers an iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class WeakLinkedMap implements Iterable {
    public final WeakHashMap iterators = new WeakHashMap();
    public int size = 0;
    public LinkNode head;
    public LinkNode tail;

    /**
     * Returns the first node from the head whose key equals the argument, or null.
     */
    public LinkNode findNode(Object key) {
        LinkNode entry = this.head;
        while (true) {
            if (entry == null) {
                break;
            } else if (entry.key.equals(key)) {
                break;
            } else {
                entry = entry.next;
            }
        }
        return entry;
    }

    public Object removeNode(Object key) {
        LinkNode node = findNode(key);
        if (node == null) {
            return null;
        }
        this.size--;
        // Iterators hear of the removal while the node still holds its links.
        if (!this.iterators.isEmpty()) {
            for (IteratorListener iterator : (Set<IteratorListener>) this.iterators.keySet()) {
                iterator.onNodeRemoved(node);
            }
        }
        LinkNode prev = node.prev;
        LinkNode next = node.next;
        if (prev != null) {
            prev.next = next;
        } else {
            this.head = next;
        }
        LinkNode following = node.next;
        if (following != null) {
            following.prev = prev;
        } else {
            this.tail = prev;
        }
        // Cleared after unlinking, so the removed node no longer points into the list.
        node.next = null;
        node.prev = null;
        return node.value;
    }

    @Override
    public final boolean equals(Object target) {
        if (target == this) {
            return true;
        }
        if (!(target instanceof WeakLinkedMap)) {
            return false;
        }
        WeakLinkedMap other = (WeakLinkedMap) target;
        // Sizes first, then entries pairwise in order, so the same entries in another order are
        // unequal.
        if (this.size != other.size) {
            return false;
        }
        NodeIterator iterator = (NodeIterator) iterator();
        NodeIterator otherIterator = (NodeIterator) other.iterator();
        while (iterator.hasNext() && otherIterator.hasNext()) {
            Map.Entry item = (Map.Entry) iterator.next();
            Object otherItem = otherIterator.next();
            if ((item == null && otherItem != null) || (item != null && !item.equals(otherItem))) {
                return false;
            }
        }
        return !iterator.hasNext() && !otherIterator.hasNext();
    }

    @Override
    public final int hashCode() {
        Iterator iterator = iterator();
        int sum = 0;
        while (iterator.hasNext()) {
            // A plain sum of entry hashes, so equal lists get equal values.
            sum += ((Map.Entry) iterator.next()).hashCode();
        }
        return sum;
    }

    @Override
    public final Iterator iterator() {
        NodeIterator iterator = new NodeIterator(this.head, this.tail, (byte)0);
        this.iterators.put(iterator, false);
        return iterator;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("[");
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            stringBuilder.append(((Map.Entry) iterator.next()).toString());
            if (iterator.hasNext()) {
                stringBuilder.append(", ");
            }
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
