// Stand-in for me.imid.swipebacklayout.lib.SwipeBackLayout (SwipeBackLayout library), which no
// registry serves here. Written from the app's calls: it wraps an activity's window content, and
// once setDragging() hands it a gesture it takes the following moves, slides the content after
// the finger and finishes the activity when released past a third of the way.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

  public static final int EDGE_LEFT = 1;
  public static final int EDGE_RIGHT = 2;
  public static final int EDGE_TOP = 4;
  public static final int EDGE_BOTTOM = 8;

  private static final float FINISH_FRACTION = 0.3f;

  private Activity activity;
  private View content;
  private boolean enabled = true;
  private int dragEdge;
  private float startX;
  private float startY;

  public SwipeBackLayout(Context context) {
    super(context);
  }

  /**
   * Moves the window's content into this layout.
   */
  public void attachToActivity(Activity activity) {
    this.activity = activity;
    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
    View decorChild = decor.getChildAt(0);
    decor.removeView(decorChild);
    addView(decorChild);
    content = decorChild;
    decor.addView(this);
  }

  public void setEnableGesture(boolean enable) {
    enabled = enable;
    if (!enable) {
      dragEdge = 0;
    }
  }

  /**
   * Starts a drag of the content away from the given edge, from the position of this event.
   */
  public void setDragging(MotionEvent event, int edge) {
    if (!enabled || content == null) {
      return;
    }
    dragEdge = edge;
    startX = event.getRawX();
    startY = event.getRawY();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return dragEdge != 0 || super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (dragEdge == 0) {
      return super.onTouchEvent(ev);
    }
    float offset = offset(ev);
    int action = ev.getActionMasked();
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      boolean horizontal = dragEdge == EDGE_LEFT || dragEdge == EDGE_RIGHT;
      int size = horizontal ? getWidth() : getHeight();
      if (action == MotionEvent.ACTION_UP && offset > size * FINISH_FRACTION) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
      } else {
        moveContent(0);
      }
      dragEdge = 0;
    } else {
      moveContent(offset);
    }
    return true;
  }

  private float offset(MotionEvent ev) {
    switch (dragEdge) {
      case EDGE_LEFT:
        return Math.max(0, ev.getRawX() - startX);
      case EDGE_RIGHT:
        return Math.max(0, startX - ev.getRawX());
      case EDGE_TOP:
        return Math.max(0, ev.getRawY() - startY);
      default:
        return Math.max(0, startY - ev.getRawY());
    }
  }

  private void moveContent(float offset) {
    switch (dragEdge) {
      case EDGE_LEFT:
        content.setTranslationX(offset);
        break;
      case EDGE_RIGHT:
        content.setTranslationX(-offset);
        break;
      case EDGE_TOP:
        content.setTranslationY(offset);
        break;
      default:
        content.setTranslationY(-offset);
    }
  }
}
