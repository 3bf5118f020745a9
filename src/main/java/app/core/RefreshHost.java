package app.core;

/**
 * A screen that holds a pull-to-refresh layout.
 */
public interface RefreshHost {

  RefreshController getRefreshController();
}
