/*
 * Opens and closes the soft keyboard through InputMethodManager. Every hide path ends in the
 * context-and-token overload, which does nothing without a manager or a window token.
 */
package com.brarofen.base.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows and hides the soft keyboard. */
public final class InputMethodUtil {

  private InputMethodUtil() {}

  /** Focuses the view and opens the keyboard for it. */
  public static void showInputMethod(View view) {
    if (view == null) {
      return;
    }
    // Focus comes first so that the keyboard opens for this view.
    view.requestFocus();
    InputMethodManager manager = getManager(view.getContext());
    if (manager != null) {
      manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
  }

  public static void hideInputMethod(View view) {
    if (view != null) {
      // A view not attached to a window has a null token, so nothing is hidden.
      hideInputMethod(view.getContext(), view.getWindowToken());
    }
  }

  /** Hides the keyboard of the activity's focused view, or of its window. */
  public static void hideInputMethod(Activity activity) {
    if (activity == null) {
      return;
    }
    View focus = activity.getCurrentFocus();
    if (focus == null) {
      // With no focused view, the decor view's token stands for the whole window.
      focus = activity.getWindow().getDecorView();
    }
    hideInputMethod(activity, focus.getWindowToken());
  }

  public static void hideInputMethod(Context context, IBinder windowToken) {
    InputMethodManager manager = getManager(context);
    if (manager != null && windowToken != null) {
      manager.hideSoftInputFromWindow(windowToken, 0);
    }
  }

  private static InputMethodManager getManager(Context context) {
    // A null context gives no manager, which callers treat as nothing to do.
    return context == null
        ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
  }
}
