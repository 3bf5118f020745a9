package app.core;

/**
 * A pull-to-refresh layout as its listeners and helpers see it.
 */
public interface RefreshController {

  RefreshController setEnableRefresh(boolean enabled);

  boolean isEnableRefresh();

  boolean isEnableLoadMore();

  /** Whether the list has nothing more to load. */
  RefreshController setNoMoreData(boolean noMoreData);
}
