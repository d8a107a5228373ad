/*
 * Keeps a LinkedMap's insertion order but adds a hash index from key to node. Lookups, contains
 * and the base class's key search then go through the HashMap instead of scanning the list.
 */
package util.linkedmap;

import java.util.HashMap;
import java.util.Map;

public class IndexedLinkedMap<K, V> extends LinkedMap<K, V> {
    private HashMap<K, Node<K, V>> index = new HashMap();

    @Override
    protected Node<K, V> findNode(K key) {
        return this.index.get(key);
    }

    public boolean contains(K key) {
        return this.index.containsKey(key);
    }

    @Override
    public V put(K key, V value) {
        Node<K, V> exists = findNode(key);
        if (exists != null) {
            return exists.value;
        }
        this.index.put(key, addNode(key, value));
        return null;
    }

    @Override
    public V remove(K key) {
        V result = super.remove(key);
        // The index entry is dropped only after super.remove, because that call finds the node
        // through findNode, which reads this index.
        this.index.remove(key);
        return result;
    }

    // Returns the entry added just before the one for the given key
    public Map.Entry<K, V> getEntry(K key) {
        if (contains(key)) {
            return this.index.get(key).prev;
        }
        return null;
    }
}
