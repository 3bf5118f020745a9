package com.qualevik.premium.feature.ugc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The content of the guide before the first publish: pages the user goes through. */
public abstract class BaseUGCGuideLayout extends FrameLayout {

  public BaseUGCGuideLayout(Context context) {
    super(context);
  }

  public BaseUGCGuideLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseUGCGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /** The screen name of the page shown, for the reports. */
  public abstract String getCurrScreenName();

  /** Goes one page back; false when back is not the guide's to handle. */
  public abstract boolean selectPreviousPage();
}
