/*
 * Single-method callback that hands a RefreshController to onScroll.
 */
package app.core;

public interface ScrollListener {
    void onScroll(RefreshController controller);
}
