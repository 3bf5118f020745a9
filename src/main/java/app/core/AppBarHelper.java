/*
 * Passes AppBarLayout offset changes to an AppBarStateListener. When the given view is a
 * CoordinatorLayout, pull-to-refresh on the host's controller is switched off. Each direct
 * AppBarLayout child then reports, on every offset change, whether it is fully expanded and
 * whether it is fully collapsed while load-more is enabled.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarHelper {

  public static void attachAppBarListener(View view, RefreshHost host, AppBarStateListener listener){
    // Anything thrown while attaching is caught and ignored, so the caller gets no signal if no
    // listener was added.
    try {
      if(view instanceof CoordinatorLayout){
          host.getRefreshController().setEnableRefresh(false);
          bindAppBarLayouts((ViewGroup)view,host.getRefreshController(),listener);
      }
    } catch (Throwable e) {
    }
  }

  private static void bindAppBarLayouts(ViewGroup viewGroup,RefreshController controller, AppBarStateListener listener) {
    // Only direct children are scanned, from last to first, so an AppBarLayout nested deeper is
    // not found.
    for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
      View view = viewGroup.getChildAt(i);
      if (view instanceof AppBarLayout) {
        ((AppBarLayout) view).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
          @Override
          public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // The first flag means fully expanded (offset 0). The second means load-more is enabled
            // and the bar is fully collapsed, for example range 200 with offset -200.
            listener.onAppBarState(
                verticalOffset >= 0,
                controller.isEnableLoadMore() && appBarLayout.getTotalScrollRange() + verticalOffset <= 0
            );
          }
        });
      }
    }
  }
}
