/*
 * Lets a screen's content be dragged down from the top to trigger the hosting activity's
 * swipe-back gesture. The swipe-back layout comes from the context, and the first AppBarLayout
 * child is found once inflation finishes. Touch interception records the finger-down position,
 * then takes over a downward move when the app bar allows it and hands it to the swipe-back
 * layout. The enable flag is shared with the app bar's drag callback, so one switch governs both
 * app-bar dragging and swipe-back.
 */
package com.qualevik.premium.core.mixed_list.core.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.FixAppBarBehavior;
import com.brarofen.base.utils.SystemUtil;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class SwipeBackCoordinatorLayout extends CoordinatorLayout {
  private AppBarLayout appBarLayout;
  private SwipeBackLayout swipeBackLayout;
  private boolean swipeBackEnabled = true;
  /**
   * Consulted by the app bar behavior, so turning swipe-back off also stops the app bar from being
   * dragged directly.
   */
  private final AppBarLayout.Behavior.DragCallback dragCallback = new AppBarLayout.Behavior.DragCallback() {
    @Override
    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
      return swipeBackEnabled;
    }
  };
  private float downY;
  /**
   * Minimum downward travel in pixels before a move counts as a swipe-back drag.
   */
  private final int touchSlop = ViewConfiguration.getTouchSlop();

  public SwipeBackCoordinatorLayout(Context context) {
    this(context, null);
  }

  public SwipeBackCoordinatorLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SwipeBackCoordinatorLayout(
      Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Only a SwipeBackActivity host supplies a swipe-back layout; in any other context the field
    // stays null and moves are never intercepted.
    if (context instanceof SwipeBackActivity) {
      swipeBackLayout = ((SwipeBackActivity) context).getSwipeBackLayout();
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    findAppBarLayout();
  }

  /**
   * Keeps the first AppBarLayout among direct children only; if none is found the field stays null
   * and interception is skipped.
   */
  private void findAppBarLayout() {
    for (int i = 0, count = getChildCount(); i < count; i++) {
      final View child = getChildAt(i);
      if (child instanceof AppBarLayout) {
        appBarLayout = (AppBarLayout) child;
        return;
      }
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Each gesture restarts at ACTION_DOWN, so downY is the reference for every later move in that
    // gesture.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      downY = ev.getY();
      return super.onInterceptTouchEvent(ev);
    } else {
      return handleSwipeBackMove(ev) || super.onInterceptTouchEvent(ev);
    }
  }

  /**
   * Needs an AppBarLayout child found at inflation, since its layout params are used without a
   * null check. A behavior is created when none is set so the drag callback always has a place to
   * live.
   */
  public void setSwipeBackEnable(boolean enable) {
    swipeBackEnabled = enable;
    CoordinatorLayout.LayoutParams layoutParams = (LayoutParams) appBarLayout.getLayoutParams();
    AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
    if(behavior == null){
      behavior = new FixAppBarBehavior();
    }
    behavior.setDragCallback(dragCallback);
    layoutParams.setBehavior(behavior);
  }

  private boolean handleSwipeBackMove(MotionEvent event) {
    if (event.getAction() != MotionEvent.ACTION_MOVE || swipeBackLayout == null || appBarLayout == null
        || !swipeBackEnabled) {
      return false;
    }

    final AppBarLayout.Behavior behavior = ((AppBarLayout.Behavior) ((LayoutParams) appBarLayout
        .getLayoutParams()).getBehavior());
    if (behavior == null) {
      return false;
    }

    // handle swipe back
    final float offset = event.getY() - downY;
    // For example, downY 100 and a slop of 8: a move to y 109 gives offset 9 and is handed over,
    // but a move to 108 is not.
    if (canDragBack(event, behavior) && offset > touchSlop && offset > 0) {
      // Returning true steals the rest of the gesture from children, so the swipe-back layout
      // receives it from here on.
      swipeBackLayout.setDragging(event, SwipeBackLayout.EDGE_TOP);
      return true;
    }

    return false;
  }

  private boolean canDragBack(MotionEvent event, AppBarLayout.Behavior behavior) {
    return canDragUpChild(behavior, event);
  }

  private boolean canDragUpChild(AppBarLayout.Behavior behavior, MotionEvent event) {
    // When the SystemUtil check is true, a drag qualifies only if it lies over the app bar.
    // Otherwise it qualifies only while the app bar is fully expanded, i.e. its offset is 0.
    if (SystemUtil.isYoutubeContent()) {
      return isTouchInside(event, appBarLayout);
    }

    return behavior.getTopAndBottomOffset() == 0;
  }

  private boolean isTouchInside(MotionEvent event, View child) {
    // Raw screen coordinates are compared with getLocationOnScreen.
    return isPointInView(child, (int) event.getRawX(), (int) event.getRawY());
  }

  private boolean isPointInView(View view, int screenX, int screenY) {
    int[] location = new int[2];
    view.getLocationOnScreen(location);

    int left = location[0];
    int top = location[1];
    // Bounds are inclusive on all four edges.
    return screenX >= left && screenX <= left + view.getWidth() && screenY >= top
        && screenY <= top + view.getHeight();
  }
}
