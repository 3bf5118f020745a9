package app.core;

import androidx.annotation.Nullable;

/**
 * Maps int keys to objects using two parallel arrays kept sorted by key for binary search. Removal
 * only marks a slot with deletedMarker, and compact() later squeezes marked slots out. size(),
 * keyAt(), valueAt() and indexOfValue() compact first, so their indices never include deleted
 * slots.
 */
public class SparseObjectArray<E> implements Cloneable {
  private static final Object deletedMarker = new Object();
  private int[] keys;
  private Object[] values;
  private int size;
  private boolean needsCompact = false;

  /**
   * Creates a new SparseArray containing no mappings that will not require any additional memory
   * allocation to store the specified number of mappings.  If you supply an initial capacity of
   * 0, the sparse array will be initialized with a light-weight representation not requiring any
   * additional array allocations.
   */
  public SparseObjectArray(int initialCapacity) {
    // Capacity 0 shares the empty arrays, and the first put or append allocates.
    if (initialCapacity == 0) {
      keys = ArrayUtils.EMPTY_INTS;
      values = ArrayUtils.EMPTY_OBJECTS;
    } else {
      initialCapacity = ArrayUtils.idealIntArraySize(initialCapacity);
      keys = new int[initialCapacity];
      values = new Object[initialCapacity];
    }
  }

  /**
   * Creates a new SparseArray containing no mappings.
   */
  public SparseObjectArray() {
    this(10);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  /**
   * The arrays are cloned, so later puts on either copy do not affect the other, but the stored
   * values themselves are shared.
   */
  public SparseObjectArray<E> copy() {
    try {
      SparseObjectArray<E> clone = (SparseObjectArray<E>) super.clone();
      clone.keys = keys.clone();
      clone.values = values.clone();
      return clone;
    } catch (CloneNotSupportedException cnse) {
      throw new AssertionError(cnse);
    }
  }

  /**
   * Gets the Object mapped from the specified key, or <code>null</code> if no such mapping has
   * been made.
   */
  @Nullable
  public E get(int key) {
    return get(key, null);
  }

  /**
   * Gets the Object mapped from the specified key, or the specified Object if no such mapping has
   * been made.
   */
  public E get(int key, E valueIfKeyNotFound) {
    // Only the first size slots are searched. Marked slots keep their keys, so the order still
    // holds, and the marker is filtered out here.
    int i = ArrayUtils.binarySearchInts(keys, size, key);
    if (i < 0 || values[i] == deletedMarker) {
      return valueIfKeyNotFound;
    } else {
      return (E) values[i];
    }
  }

  /**
   * Removes the mapping from the specified key, if there was any.
   */
  public void remove(int key) {
    int i = ArrayUtils.binarySearchInts(keys, size, key);
    if (i >= 0 && values[i] != deletedMarker) {
      // size is not reduced here; the slot keeps its key until compact().
      values[i] = deletedMarker;
      needsCompact = true;
    }
  }

  /**
   * Moves live entries down in order and nulls the vacated value slots so they can be collected.
   * Stale keys are left past the new size.
   */
  private void compact() {
    int n = size;
    int[] keys = this.keys;
    Object[] values = this.values;
    int outIndex = 0;

    for (int i = 0; i < n; ++i) {
      Object val = values[i];

      if (val != deletedMarker) {
        if (i != outIndex) {
          keys[outIndex] = keys[i];
          values[outIndex] = val;
          values[i] = null;
        }

        ++outIndex;
      }
    }

    needsCompact = false;
    this.size = outIndex;
  }

  /**
   * Adds a mapping from the specified key to the specified Object, replacing the previous
   * mapping from the specified key if there was one.
   */
  public void put(int key, E value) {
    int i = ArrayUtils.binarySearchInts(keys, size, key);

    if (i >= 0) {
      values[i] = value;
    } else {
      // ~i is the insertion point, the index of the first key greater than key.
      i = ~i;

      // A deleted slot at the insertion point can take the key directly. Its neighbours still
      // bracket the new key, so the order holds without shifting.
      if (i < size && values[i] == deletedMarker) {
        keys[i] = key;
        values[i] = value;
        return;
      }

      // When the arrays are full, reclaiming deleted slots may avoid growing them.
      if (needsCompact && size >= keys.length) {
        compact();

        // Search again because indices may have changed.
        i = ~ArrayUtils.binarySearchInts(keys, size, key);
      }

      if (size >= keys.length) {
        int n = ArrayUtils.idealIntArraySize(size + 1);

        int[] nkeys = new int[n];
        Object[] nvalues = new Object[n];

        System.arraycopy(keys, 0, nkeys, 0, keys.length);
        System.arraycopy(values, 0, nvalues, 0, values.length);

        keys = nkeys;
        values = nvalues;
      }

      // Shifts the entries at i and after right by one to open the slot.
      if (size - i != 0) {
        System.arraycopy(keys, i, keys, i + 1, size - i);
        System.arraycopy(values, i, values, i + 1, size - i);
      }

      keys[i] = key;
      values[i] = value;
      size++;
    }
  }

  /**
   * Returns the number of key-value mappings that this SparseArray currently stores.
   */
  public int size() {
    if (needsCompact) {
      compact();
    }

    return size;
  }

  /**
   * Given an index in the range <code>0...size()-1</code>, returns
   * the key from the <code>index</code>th key-value mapping that this
   * SparseArray stores.
   *
   * <p>The keys corresponding to indices in ascending order are guaranteed to
   * be in ascending order, e.g., <code>keyAt(0)</code> will return the
   * smallest key and <code>keyAt(size()-1)</code> will return the largest
   * key.</p>
   */
  public int keyAt(int index) {
    if (needsCompact) {
      compact();
    }

    return keys[index];
  }

  /**
   * Given an index in the range <code>0...size()-1</code>, returns
   * the value from the <code>index</code>th key-value mapping that this
   * SparseArray stores.
   *
   * <p>The values corresponding to indices in ascending order are guaranteed
   * to be associated with keys in ascending order, e.g.,
   * <code>valueAt(0)</code> will return the value associated with the
   * smallest key and <code>valueAt(size()-1)</code> will return the value
   * associated with the largest key.</p>
   */
  public E valueAt(int index) {
    if (needsCompact) {
      compact();
    }

    return (E) values[index];
  }

  /**
   * Returns the index for which {@link #keyAt} would return the
   * specified key, or a negative number if the specified
   * key is not mapped.
   */
  public int indexOfValue(E value) {
    if (needsCompact) {
      compact();
    }

    for (int i = 0; i < size; i++) {
      // Compares by identity, not equals().
      if (values[i] == value) {
        return i;
      }
    }

    return -1;
  }

  /**
   * Removes all key-value mappings from this SparseArray.
   */
  public void clear() {
    // Nulls the values so they can be collected. The keys are left in place but lie past size.
    int n = size;
    Object[] values = this.values;

    for (int i = 0; i < n; i++) {
      values[i] = null;
    }

    size = 0;
    needsCompact = false;
  }

  /**
   * Puts a key/value pair into the array, optimizing for the case where
   * the key is greater than all existing keys in the array.
   */
  public void append(int key, E value) {
    // Keys not above the current last key go through put to keep the order. Example: with keys 2
    // and 5, append(7) writes at the end while append(4) is inserted between them.
    if (size != 0 && key <= keys[size - 1]) {
      put(key, value);
      return;
    }

    if (needsCompact && size >= keys.length) {
      compact();
    }

    int pos = size;

    if (pos >= keys.length) {
      int n = ArrayUtils.idealIntArraySize(pos + 1);

      int[] nkeys = new int[n];
      Object[] nvalues = new Object[n];

      System.arraycopy(keys, 0, nkeys, 0, keys.length);
      System.arraycopy(values, 0, nvalues, 0, values.length);

      keys = nkeys;
      values = nvalues;
    }

    keys[pos] = key;
    values[pos] = value;
    size = pos + 1;
  }

  /**
   * {@inheritDoc}
   *
   * <p>This implementation composes a string by iterating over its mappings. If
   * this map contains itself as a value, the string "(this Map)"
   * will appear in its place.
   */
  @Override
  public String toString() {
    if (size() <= 0) {
      return "{}";
    }

    // Pre-sizes the buffer for about 28 characters per entry.
    StringBuilder buffer = new StringBuilder(size * 28);
    buffer.append('{');

    for (int i = 0; i < size; i++) {
      if (i > 0) {
        buffer.append(", ");
      }

      int key = keyAt(i);
      buffer.append(key);
      buffer.append('=');
      Object value = valueAt(i);

      // A self-reference is printed as "(this Map)" to avoid endless recursion.
      if (value != this) {
        buffer.append(value);
      } else {
        buffer.append("(this Map)");
      }
    }

    buffer.append('}');
    return buffer.toString();
  }
}
