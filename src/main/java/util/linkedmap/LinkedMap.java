/*
 * Stores key-value pairs in insertion order as a doubly linked list of immutable nodes, with a
 * running count. put appends through addNode unless findNode already has the key. remove unlinks a
 * node after notifying every live iterator, so iterators from iterator, descendingIterator or
 * entryIterator keep working when entries are removed mid-walk. Iterators sit in a WeakHashMap and
 * leave that registry once the garbage collector reclaims them. Equality compares entries in
 * order, while the hash is an order-free sum.
 */
package util.linkedmap;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;

public class LinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * Package-visible; head is null exactly when the map is empty, and tail is null at the same
     * times.
     */
    Node<K, V> head;
    private Node<K, V> tail;
    // Live iterators, told about every removed node so they can step past it
    private WeakHashMap<NodeListener<K, V>, Boolean> iterators = new WeakHashMap();
    /**
     * addNode and remove keep this in step with the list, so size() need not walk it.
     */
    private int count = 0;

    private static abstract class BaseIterator<K, V> implements Iterator<Entry<K, V>>, NodeListener<K, V> {
        Node<K, V> end;
        Node<K, V> next;

        BaseIterator(Node<K, V> next, Node<K, V> end) {
            this.end = end;
            this.next = next;
        }

        private Node<K, V> advance() {
            // Reaching end stops the walk. For nodes A, B, C with end C, returning C finds next ==
            // end, so advance gives null. A null end means removals emptied the range.
            if (this.next == this.end || this.end == null) {
                return null;
            }
            return successor(this.next);
        }

        @Override
        public void onNodeRemoved(Node<K, V> n) {
            // When the only node left in the range is removed, both pointers are cleared so
            // hasNext turns false.
            if (this.end == n && n == this.next) {
                this.next = null;
                this.end = null;
            }
            if (this.end == n) {
                // Pulling end back one step keeps the range inside the list; removing C from A, B,
                // C while next is A moves end to B.
                this.end = predecessor(this.end);
            }
            if (this.next == n) {
                // This runs before the node is unlinked, so successor still reads its old link;
                // removing B while next is B moves next to C.
                this.next = advance();
            }
        }

        @Override
        public Entry<K, V> next() {
            Node old = this.next;
            this.next = advance();
            return old;
        }

        @Override
        public boolean hasNext() {
            return this.next != null;
        }

        abstract Node<K, V> predecessor(Node<K, V> node);

        abstract Node<K, V> successor(Node<K, V> node);
    }

    /**
     * Tracks the last returned node rather than the next one. first stays true until head is
     * handed out, so an iterator made on an empty map still sees entries added later.
     */
    private class EntryIterator implements Iterator<Entry<K, V>>, NodeListener<K, V> {
        private Node<K, V> current;
        private boolean first = true;

        EntryIterator() {
        }

        @Override
        public void onNodeRemoved(Node<K, V> element) {
            if (element == this.current) {
                // Stepping back to the predecessor lets the following next() land on the node
                // after the removed one. If there is no predecessor, first is reset so iteration
                // restarts from the new head.
                this.current = this.current.prev;
                this.first = this.current == null;
            }
        }

        @Override
        public Entry<K, V> next() {
            if (this.first) {
                this.first = false;
                this.current = LinkedMap.this.head;
            } else {
                Node node;
                if (this.current != null) {
                    node = this.current.next;
                } else {
                    node = null;
                }
                this.current = node;
            }
            return this.current;
        }

        @Override
        public boolean hasNext() {
            if (!this.first) {
                // After the first call, more remains only while the last returned node has a
                // successor.
                return (this.current == null || this.current.next == null) ? false : true;
            } else {
                return LinkedMap.this.head != null;
            }
        }
    }

    interface NodeListener<K, V> {
        void onNodeRemoved(Node<K, V> node);
    }

    static class AscendingIterator<K, V> extends BaseIterator<K, V> {
        AscendingIterator(Node<K, V> next, Node<K, V> end) {
            super(next, end);
        }

        @Override
        Node<K, V> successor(Node<K, V> node) {
            return node.next;
        }

        @Override
        Node<K, V> predecessor(Node<K, V> node) {
            return node.prev;
        }
    }

    private static class DescendingIterator<K, V> extends BaseIterator<K, V> {
        DescendingIterator(Node<K, V> next, Node<K, V> end) {
            super(next, end);
        }

        @Override
        Node<K, V> successor(Node<K, V> node) {
            return node.prev;
        }

        @Override
        Node<K, V> predecessor(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * Entries are immutable because setValue throws, so a key's value changes only by removing the
     * key and putting it again.
     */
    static class Node<K, V> implements Entry<K, V> {
        Node<K, V> next;
        Node<K, V> prev;
        final K key;
        final V value;

        Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public K getKey() {
            return this.key;
        }

        @Override
        public V getValue() {
            return this.value;
        }

        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Node)) {
                return false;
            }
            Node entry = (Node) o;
            if (this.key.equals(entry.key) && this.value.equals(entry.value)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Uses the key-hash xor value-hash form of Map.Entry, so nodes equal by key and value
            // share a hash.
            return this.key.hashCode() ^ this.value.hashCode();
        }

        @Override
        public String toString() {
            return this.key + "=" + this.value;
        }
    }

    /**
     * Appends at the tail without checking for duplicate keys; put looks the key up first.
     */
    protected Node<K, V> addNode(K key, V value) {
        Node newEntry = new Node(key, value);
        this.count++;
        Node oldTail = this.tail;
        if (oldTail == null) {
            this.head = newEntry;
            this.tail = newEntry;
            return newEntry;
        }
        oldTail.next = newEntry;
        newEntry.prev = oldTail;
        this.tail = newEntry;
        return newEntry;
    }

    protected Node<K, V> findNode(K key) {
        // Linear scan from head, so a lookup costs time in proportion to size unless a subclass
        // overrides this.
        for (Node node = this.head; node != null; node = node.next) {
            if (node.key.equals(key)) {
                return node;
            }
        }
        return null;
    }

    public V put(K key, V value) {
        Node<K, V> anEntry = findNode(key);
        // An existing key keeps its value: the stored value is returned and the new one is
        // discarded. Null marks a fresh insertion.
        if (anEntry != null) {
            return anEntry.value;
        }
        addNode(key, value);
        return null;
    }

    public V remove(K key) {
        Node<K, V> entry = findNode(key);
        if (entry == null) {
            return null;
        }
        this.count--;
        // Listeners run while entry still holds its prev and next links, which the iterators read
        // to step past it.
        if (!this.iterators.isEmpty()) {
            for (NodeListener listener : this.iterators.keySet()) {
                listener.onNodeRemoved(entry);
            }
        }
        Node node = entry.prev;
        if (node != null) {
            node.next = entry.next;
        } else {
            this.head = entry.next;
        }
        node = entry.next;
        if (node != null) {
            node.prev = entry.prev;
        } else {
            this.tail = entry.prev;
        }
        entry.next = null;
        entry.prev = null;
        return entry.value;
    }

    public EntryIterator entryIterator() {
        EntryIterator result = new EntryIterator();
        this.iterators.put(result, Boolean.valueOf(false));
        return result;
    }

    @Override
    public Iterator<Entry<K, V>> iterator() {
        AscendingIterator result = new AscendingIterator(this.head, this.tail);
        this.iterators.put(result, Boolean.valueOf(false));
        return result;
    }

    public Iterator<Entry<K, V>> descendingIterator() {
        DescendingIterator result = new DescendingIterator(this.tail, this.head);
        this.iterators.put(result, Boolean.valueOf(false));
        return result;
    }

    public Entry<K, V> firstEntry() {
        return this.head;
    }

    public Entry<K, V> lastEntry() {
        return this.tail;
    }

    @Override
    public int hashCode() {
        // A plain sum does not depend on order, so maps that are equal, holding the same entries
        // in the same order, always hash alike.
        int h = 0;
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            h += ((Entry) iterator.next()).hashCode();
        }
        return h;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (o == this) {
            return true;
        }
        if (!(o instanceof LinkedMap)) {
            return false;
        }
        LinkedMap map = (LinkedMap) o;
        if (size() != map.size()) {
            return false;
        }
        Iterator iterator1 = iterator();
        Iterator iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Entry<K, V> e1 = (Entry) iterator1.next();
            Entry<K, V> e2 = (Entry) iterator2.next();
            if ((e1 == null && e2 != null) || (e1 != null && !e1.equals(e2))) {
                return equal;
            }
        }
        if (!iterator1.hasNext() && !iterator2.hasNext()) {
            equal = true;
        }
        return equal;
    }

    public int size() {
        return this.count;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            sb.append(((Entry) iterator.next()).toString());
            if (iterator.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
