package app.core;

public class BucketLookup {

    /**
     * Ordered descending. Lookup iterates from the largest bucket downward,
     * returning the first bucket where {@code length >= bucket}.
     */
    private static final long[] BUCKETS = {25600L, 12800L, 6400L, 3200L, 1600L, 800L, 400L, 200L, 0L};
    private static final long[] DELAYS = {600L, 300L, 180L, 60L, 30L, 10L, 5L, 3L, 1L, 0L};

    /**
     * Returns the bucket that {@code length} fits into, -1 if
     * {@code length <= 0}, or -2 if no bucket matches.
     */
    public static long bucketFor(long length) {
        if (length <= 0) return -1L;
        // For example, 5000 returns 3200. Any length from 1 to 199 returns the trailing 0 bucket.
        for (long b : BUCKETS) {
            if (length >= b) return b;
        }
        return -2L;
    }
}
