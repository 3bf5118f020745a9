/*
 * Map implementation over BaseArrayMap that adds the java.util.Map view methods. Key, value and
 * entry views all come from one lazily created MapCollections adapter. The adapter reads the
 * parent's size and pair array directly and routes edits back through put, setValueAt, removeAt
 * and clear, so changes made through a view write through to this map.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class HashArrayMap<K, V> extends BaseArrayMap<K, V> implements Map<K, V> {

    /**
     * Creates an empty map.
     */
    public HashArrayMap() {
        super();
    }
    /**
     * Creates a map with the given capacity.
     */
    public HashArrayMap(int capacity) {
        super(capacity);
    }
    /**
     * Creates a map holding the mappings of the given map.
     */
    public HashArrayMap(BaseArrayMap map) {
        super(map);
    }

    /**
     * Null until the first view method runs; getMapCollections fills it and later calls reuse it.
     */
    @Nullable
    MapCollections<K, V> mapCollections;

    // Lazily creates the collection views backed by this map.
    private MapCollections<K, V> getMapCollections() {
        // Built once and then reused, so keySet, values and entrySet all share one adapter bound
        // to this map.
        if (mapCollections == null) {
            mapCollections = new MapCollections<K, V>() {
                @Override
                protected int colGetSize() {
                    // Reads the parent's live size field, so views reflect later insertions and
                    // removals without being rebuilt.
                    return size;
                }

                @Override
                protected Object colGetEntry(int index, int offset) {
                    // Entries are stored as pairs in one flat array, so pair i occupies slots 2i
                    // and 2i+1 and the offset picks the slot within the pair; index 3 with offset
                    // 1 reads array[7].
                    return array[(index<<1) + offset];
                }

                @Override
                protected int colIndexOfKey(Object key) {
                    return indexOfKey(key);
                }

                @Override
                protected int colIndexOfValue(Object value) {
                    return indexOfValue(value);
                }

                @Override
                protected Map<K, V> colGetMap() {
                    return HashArrayMap.this;
                }

                @Override
                protected void colPut(K key, V value) {
                    put(key, value);
                }

                @Override
                protected V colSetValue(int index, V value) {
                    return setValueAt(index, value);
                }

                @Override
                protected void colRemoveAt(int index) {
                    removeAt(index);
                }

                @Override
                protected void colClear() {
                    clear();
                }
            };
        }
        return mapCollections;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // Reserves room for size plus the incoming count before the loop. That total assumes no
        // overlapping keys, so a duplicate key just overwrites and leaves the extra capacity
        // unused.
        ensureCapacity(size + map.size());
        for (Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    public boolean removeAllEntries(@NonNull Collection<?> collection) {
            return MapCollections.removeAllHelper(this, collection);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
            return getMapCollections().getEntrySet();
    }
    @Override
    public Set<K> keySet() {
            return getMapCollections().getKeySet();
    }
    @Override
    public Collection<V> values() {
            return getMapCollections().getValues();
    }
}
