/*
 * Receives AppBarHelper's two flags: fully expanded, then fully collapsed with load-more.
 */
package app.core;

public interface AppBarStateListener {
    void onAppBarState(boolean isScroll, boolean isVisible);
}
