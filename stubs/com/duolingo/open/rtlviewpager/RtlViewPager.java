// Stand-in for com.duolingo.open:rtl-viewpager (RtlViewPager), which no registry serves here:
// a ViewPager that reports whether it is laid out right to left. Only the members the app calls.
package com.duolingo.open.rtlviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class RtlViewPager extends ViewPager {

  public RtlViewPager(Context context) {
    super(context);
  }

  public RtlViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  protected boolean isRtl() {
    return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
  }
}
