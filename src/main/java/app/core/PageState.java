package app.core;

/**
 * Where the paging of one list stands: the list's url, the page last asked for and the offset the
 * server gave for the page after it (null before the first page).
 */
public class PageState {
    public final String url;
    public int page;
    public String offset;

    public PageState(String url) {
        this.url = url;
    }
}
