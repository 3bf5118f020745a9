package app.core;

/**
 * What an image request keeps in the disk cache.
 */
public enum DiskCachePolicy {
    /** Both the downloaded source and the decoded image; the loader's default. */
    ALL
}
