package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app bar behavior that SwipeBackCoordinatorLayout installs when its app bar has none.
 */
public class FixAppBarBehavior extends AppBarLayout.Behavior {

  public FixAppBarBehavior() {
  }

  public FixAppBarBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
