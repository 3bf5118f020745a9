/*
 * A fixed-capacity object pool used as a last-in, first-out stack. acquire returns null when the
 * pool is empty, so callers must create a new instance then. release returns false when the pool
 * is full, and it does not check for duplicates.
 */
package app.core;

final class Pools {

    interface Pool<T> {

        T acquire();

        boolean release(T instance);

        void releaseAll(T[] instances, int count);
    }

    static class SimplePool<T> implements Pool<T> {
        private final Object[] pool;

        private int size;

        /**
         * A non-positive size is rejected, because the backing array needs at least one slot.
         */
        SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            pool = new Object[maxPoolSize];
        }

        @SuppressWarnings("unchecked")
        @Override
        public T acquire() {
            if (size > 0) {
                final int lastPooledIndex = size - 1;
                T instance = (T) pool[lastPooledIndex];
                // The slot is nulled so the pool no longer references a handed-out instance.
                pool[lastPooledIndex] = null;
                size--;
                return instance;
            }
            return null;
        }

        @Override
        public boolean release(T instance) {
            if (size < pool.length) {
                pool[size] = instance;
                size++;
                return true;
            }
            return false;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void releaseAll(T[] instances, int count) {
            // count is clamped to the array length. Instances that find no free slot are dropped
            // silently; for example, a pool of 4 holding 3 keeps only the first of 3 released
            // instances.
            if (count > instances.length) {
                count = instances.length;
            }
            for (int i = 0; i < count; i++) {
                T instance = instances[i];
                if (size < pool.length) {
                    pool[size] = instance;
                    size++;
                }
            }
        }
    }

}
