package app.core;

/**
 * Hears both pulls of a pull-to-refresh layout.
 */
public interface SwipeListener extends ScrollListener {

  void onRefresh(RefreshController controller);
}
