/*
 * Called with the controller, then the new RefreshState, then the previous one.
 */
package app.core;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshStateListener {
  void onStateChanged(RefreshController controller, RefreshState current, RefreshState previous);
}
