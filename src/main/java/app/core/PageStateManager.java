package app.core;

import android.content.Context;

/**
 * Keeps the paging state of one list: page 0 starts over from the first page, any other page
 * continues from the offset of the last page loaded.
 */
public class PageStateManager {
    private final String url;
    private PageState current;

    public PageStateManager(Context context, String url) {
        this.url = url;
        this.current = new PageState(url);
    }

    public PageState getState(int page) {
        if (page == 0) {
            current = new PageState(url);
        }
        return current;
    }

    /** The list was cleared: the next page counts as the first again, from the given offset. */
    public void reset(PageState state) {
        state.page = 0;
        current = state;
    }

    /** A page was loaded: the next one follows it. */
    public void advance(PageState state) {
        state.page++;
        current = state;
    }
}
