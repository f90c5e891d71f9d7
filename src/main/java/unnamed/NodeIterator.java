/*
 * Iterates an ItemList's linked nodes while taking the list's lock only briefly at each step. The
 * next node and its item are captured under the lock, so next returns a value even if that node is
 * removed afterwards. A node whose item is null counts as removed and is skipped. A node whose
 * next points to itself has been unlinked, so the walk restarts from the list head.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.locks.ReentrantLock;

public final class NodeIterator implements Iterator {
    public ActionContext lastReturned;
    public final ItemList list;
    public final ItemList listCopy;
    public ActionContext nextNode;
    public Object nextItem;

    public NodeIterator(ItemList itemList) {
        this.list = itemList;
        // Both fields hold the same list; the lock and the head are taken from it either way.
        this.listCopy = itemList;
        ReentrantLock reentrantLock = itemList.lock;
        reentrantLock.lock();
        try {
            ActionContext first = itemList.head;
            this.nextNode = first;
            this.nextItem = first == null ? null : first.item;
        } finally {
            reentrantLock.unlock();
        }
    }

    @Override
    public final boolean hasNext() {
        // Reads only the node captured at the last step, without locking.
        return this.nextNode != null;
    }

    @Override
    public final Object next() {
        ActionContext actionContext = this.nextNode;
        if (actionContext != null) {
            this.lastReturned = actionContext;
            // Returns the item captured at the previous step, even if that node has since been
            // removed.
            Object obj = this.nextItem;
            ReentrantLock reentrantLock = this.listCopy.lock;
            reentrantLock.lock();
            try {
                ActionContext current = this.nextNode;
                ActionContext successor;
                // Moves past nodes whose item is null and stops at the first live node or at the
                // end of the list.
                while (true) {
                    successor = (ActionContext) current.next;
                    if (successor == null) {
                        break;
                    } else if (successor.item != null) {
                        break;
                    } else {
                        // A self-linked node was removed; restart from the head
                        if (successor == current) {
                            successor = this.list.head;
                            break;
                        }
                        current = successor;
                    }
                }
                this.nextNode = successor;
                this.nextItem = successor == null ? null : successor.item;
                return obj;
            } finally {
                reentrantLock.unlock();
            }
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        ActionContext actionContext = this.lastReturned;
        if (actionContext != null) {
            // Clearing this before locking means a second remove without a next call throws
            // IllegalStateException.
            this.lastReturned = null;
            ReentrantLock reentrantLock = this.listCopy.lock;
            reentrantLock.lock();
            try {
                // A node that was already removed, so its item is null, is skipped without error.
                if (actionContext.item != null) {
                    this.listCopy.removeNode(actionContext);
                }
                return;
            } finally {
                reentrantLock.unlock();
            }
        }
        throw new IllegalStateException();
    }
}
