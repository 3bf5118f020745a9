package app.core;

/**
 * A list page that pages through a source and may take recommended cards inserted into it.
 */
public interface PagedListFragment {
    boolean hasMore();

    boolean canInsertRecommend();

    /** Brings the item at the adapter position into view. */
    void scrollTo(int position);
}
