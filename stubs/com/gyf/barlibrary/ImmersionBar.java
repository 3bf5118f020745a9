// Stand-in for com.gyf.barlibrary.ImmersionBar (the ImmersionBar status bar library, 2.x), which no
// registry serves. Written from the app's calls: it lets a screen draw under a transparent status
// bar, pushes a title bar down by the status bar's height, and reports that height.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

public class ImmersionBar {
  private final Activity activity;
  private boolean transparentStatusBar;
  private View titleBar;

  private ImmersionBar(Activity activity) {
    this.activity = activity;
  }

  public static ImmersionBar with(Activity activity) {
    return new ImmersionBar(activity);
  }

  public static ImmersionBar with(Fragment fragment) {
    return new ImmersionBar(fragment.requireActivity());
  }

  /** The status bar's height in pixels, 0 when the system gives none. */
  public static int getStatusBarHeight(Activity activity) {
    int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
  }

  public ImmersionBar transparentStatusBar() {
    transparentStatusBar = true;
    return this;
  }

  /** The view is pushed down by the status bar's height, so it sits below it. */
  public ImmersionBar titleBar(View view) {
    this.titleBar = view;
    return this;
  }

  public void init() {
    Window window = activity.getWindow();
    if (transparentStatusBar && window != null) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      window.setStatusBarColor(Color.TRANSPARENT);
    }
    if (titleBar != null) {
      titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + getStatusBarHeight(activity),
          titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }
  }
}
