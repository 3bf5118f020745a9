package app.core;

/**
 * A list page that can hand its cards to another page (the detail pager) and take them back: its
 * key for the shared list, and the key of a list to sync from.
 */
public interface PageKeyProvider {
    String getSyncListKey();

    void setSyncListProvider(String key);
}
