package app.core;

class ArrayUtils {
    static final Object[] EMPTY_OBJECTS = new Object[0];
    static final int[] EMPTY_INTS = new int[0];
    static final long[] EMPTY_LONGS = new long[0];

    public static int idealIntArraySize(int need) {
        // Example: need 6 is 24 bytes, rounded up to 52, which gives 13 ints. need * 4 must fit in
        // an int.
        return ArrayUtils.idealByteArraySize(need * 4) / 4;
    }

    public static int idealLongArraySize(int need) {
        return ArrayUtils.idealByteArraySize(need * 8) / 8;
    }

    public static boolean objectsEqual(Object first, Object second) {
        return first == second || first != null && first.equals(second);
    }

    // Returns the index of value, or the bitwise complement of its insertion point.
    static int binarySearchInts(int[] array, int size, int value) {
        // Only the first size entries are searched, and they must be in ascending order.
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // This parses as (lo + hi) >>> 1. The unsigned shift keeps mid correct even if the sum
            // overflows.
            int mid = lo + hi >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
                continue;
            }
            if (midVal > value) {
                hi = mid - 1;
                continue;
            }
            return mid;
        }
        // Example: {2, 5, 9} with value 6 ends at lo 2 and returns -3. A size of 0 returns -1.
        return ~lo;
    }

    // Returns the index of value, or the bitwise complement of its insertion point.
    static int binarySearchLongs(long[] array, int size, long value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = lo + hi >>> 1;
            long midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
                continue;
            }
            if (midVal > value) {
                hi = mid - 1;
                continue;
            }
            return mid;
        }
        return ~lo;
    }

    // Smallest (2^n - 12) for n in 4..31 that holds need bytes, else need itself.
    public static int idealByteArraySize(int need) {
        int shift = 4;
        while (shift < 32) {
            // At shift 31 the subtraction wraps to 2147483636, the largest size offered.
            int size = (1 << shift) - 12;
            if (need <= size) {
                return size;
            }
            ++shift;
        }
        return need;
    }
}
