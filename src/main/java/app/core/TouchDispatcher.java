/*
 * Static helpers that walk a view tree under a touch point to decide whether the views under the
 * finger can still scroll. Each dispatch method first checks the given view. It then finds the
 * visible child that contains the event's coordinates, shifts a copy of the event into that
 * child's coordinates, and recurses, returning the deepest answer. canScrollUp and canScrollDown
 * use canScrollVertically from Ice Cream Sandwich onward, and manual AbsListView or scrollY checks
 * before it.
 */
package app.core;

import android.graphics.PointF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class TouchDispatcher {

  /**
   * Returns false as soon as a visible view on the touch path can still scroll up. Returns true
   * when no view on the path can.
   */
  public static boolean dispatchTouchUp(View view, MotionEvent e) {
    if (canScrollUp(view) && view.getVisibility() == View.VISIBLE) {
      return false;
    }
    if (view instanceof ViewGroup && e != null) {
      ViewGroup parent = (ViewGroup) view;
      int childCount = parent.getChildCount();
      PointF transformedLocation = new PointF();
      // Scans from the last child down, so the topmost-drawn child wins when children overlap;
      // only the first child hit is followed.
      for (int i = childCount; i > 0; i--) {
        View child = parent.getChildAt(i - 1);
        if (hitTestChild(parent, child, e.getX(), e.getY(), transformedLocation)) {
          // An offset copy is used so the caller's event keeps its coordinates, and the copy is
          // recycled after the recursive call.
          MotionEvent transformedEvent = MotionEvent.obtain(e);
          transformedEvent.offsetLocation(transformedLocation.x, transformedLocation.y);
          boolean result = dispatchTouchUp(child, transformedEvent);
          transformedEvent.recycle();
          return result;
        }
      }
    }
    // Reached for a non-ViewGroup, a null event, or when no child contains the point.
    return true;
  }

  public static boolean dispatchTouchDown(View view, MotionEvent e) {
    // True when a visible view cannot scroll down but can scroll up. A view that can scroll
    // neither way falls through and its children are checked.
    if (!canScrollDown(view) && canScrollUp(view) && view.getVisibility() == View.VISIBLE) {
      return true;
    }
    if (view instanceof ViewGroup && e != null) {
      ViewGroup parent = (ViewGroup) view;
      int childCount = parent.getChildCount();
      PointF transformedLocation = new PointF();
      // Unlike dispatchTouchUp, children are scanned first to last, so the earliest overlapping
      // child in child order is chosen.
      for (int i = 0; i < childCount; i++) {
        View child = parent.getChildAt(i);
        if (hitTestChild(parent, child, e.getX(), e.getY(), transformedLocation)) {
          MotionEvent transformedEvent = MotionEvent.obtain(e);
          transformedEvent.offsetLocation(transformedLocation.x, transformedLocation.y);
          boolean result = dispatchTouchDown(child, transformedEvent);
          transformedEvent.recycle();
          return result;
        }
      }
    }
    return false;
  }

  public static boolean dispatchTouchScroll(View view, MotionEvent e) {
    // Returns true as soon as a visible view on the touch path can still scroll down.
    if (canScrollDown(view) && view.getVisibility() == View.VISIBLE) {
      return true;
    }
    if (view instanceof ViewGroup && e != null) {
      ViewGroup parent = (ViewGroup) view;
      int childCount = parent.getChildCount();
      PointF transformedLocation = new PointF();
      for (int i = 0; i < childCount; i++) {
        View child = parent.getChildAt(i);
        if (hitTestChild(parent, child, e.getX(), e.getY(), transformedLocation)) {
          MotionEvent transformedEvent = MotionEvent.obtain(e);
          transformedEvent.offsetLocation(transformedLocation.x, transformedLocation.y);
          boolean result = dispatchTouchScroll(child, transformedEvent);
          transformedEvent.recycle();
          return result;
        }
      }
    }
    return false;
  }

  public static boolean canScrollUp(View target) {
    // Before API 14 an AbsListView counts as scrolled when a later item is first or the first
    // child's top is above the top padding; for example, top 4 with padding 10 means scrolled.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      if (target instanceof AbsListView) {
        final AbsListView absListView = (AbsListView) target;
        return absListView.getChildCount() > 0
            && (absListView.getFirstVisiblePosition() > 0
            || absListView.getChildAt(0)
            .getTop() < absListView.getPaddingTop());
      } else {
        return target.getScrollY() > 0;
      }
    } else {
      return target.canScrollVertically(-1);
    }
  }

  public static boolean canScrollDown(View target) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      if (target instanceof AbsListView) {
        final AbsListView absListView = (AbsListView) target;
        int count = absListView.getCount();
        // Can scroll down when the last item is not visible yet or the last visible child extends
        // past the inner bottom edge.
        return count > 0 && (absListView.getLastVisiblePosition() < count - 1
            || absListView.getChildAt(absListView.getChildCount() - 1).getBottom()
            > absListView.getHeight() - absListView.getPaddingBottom());
      } else {
        return target.getScrollY() < 0;
      }
    } else {
      return target.canScrollVertically(1);
    }
  }

  public static boolean hitTestChild(ViewGroup parent, View child,
      float parentX, float parentY, PointF outLocalPoint) {
    // INVISIBLE or GONE children never receive the point.
    if (child.getVisibility() != View.VISIBLE) {
      return false;
    }
    float[] localPoint = { parentX, parentY };
    // Converts to child-local coordinates using the parent's scroll and the child's left/top only.
    // Translation and scale are not applied.
    offsetPointToChild(parent, child, localPoint);
    boolean isInside = isPointInside(child, localPoint[0], localPoint[1], 0);
    if (isInside && outLocalPoint != null) {
      // The out point holds the shift from parent to child coordinates, not the local point; for
      // example, child left 100 with scrollX 0 turns x 150 into 50 and stores -100.
      outLocalPoint.set(localPoint[0] - parentX, localPoint[1] - parentY);
    }
    return isInside;
  }

  public static boolean isPointInside(View view, float pointX, float pointY, float touchSlop) {
    float left = -touchSlop;
    float top = -touchSlop;
    float right = view.getWidth() + touchSlop;
    float bottom = view.getHeight() + touchSlop;
    // Left and top edges are inclusive, right and bottom exclusive; touchSlop widens all four
    // sides, and hitTestChild passes 0.
    return pointX >= left && pointX < right && pointY >= top && pointY < bottom;
  }

  public static void offsetPointToChild(ViewGroup parent, View child, float[] point) {
    point[0] += parent.getScrollX() - child.getLeft();
    point[1] += parent.getScrollY() - child.getTop();
  }
}
