/*
 * A linked list of ActionContext nodes (item, next) guarded by one lock, as NodeIterator walks it:
 * head is the first node; removeNode (called with the lock held) unlinks a node, clears its item
 * and links it to itself, which tells iterators standing on it that it was removed.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public class ItemList {
    public final ReentrantLock lock = new ReentrantLock();
    public ActionContext head;

    public void removeNode(ActionContext node) {
        ActionContext previous = null;
        for (ActionContext current = head; current != null; current = (ActionContext) current.next) {
            if (current == node) {
                if (previous == null) {
                    head = (ActionContext) node.next;
                } else {
                    previous.next = node.next;
                }
                node.item = null;
                node.next = node;
                return;
            }
            previous = current;
        }
    }
}
