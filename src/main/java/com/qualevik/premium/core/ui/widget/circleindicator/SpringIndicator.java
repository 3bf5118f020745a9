package com.qualevik.premium.core.ui.widget.circleindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/** A row of dots under a pager, one a page; the dot of the page shown is the filled one. */
public class SpringIndicator extends LinearLayout {

  private ViewPager pager;

  private final ViewPager.OnPageChangeListener pageChangeListener =
      new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
          select(position);
        }
      };

  public SpringIndicator(Context context) {
    this(context, null);
  }

  public SpringIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER);
  }

  public void setViewPager(final ViewPager viewPager) {
    removeAllViews();
    int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    int size = (int) (8 * getResources().getDisplayMetrics().density);
    for (int i = 0; i < count; i++) {
      View dot = new View(getContext());
      LayoutParams params = new LayoutParams(size, size);
      params.setMargins(size / 2, 0, size / 2, 0);
      addView(dot, params);
    }
    select(viewPager.getCurrentItem());
    if (pager != null) {
      pager.removeOnPageChangeListener(pageChangeListener);
    }
    pager = viewPager;
    viewPager.removeOnPageChangeListener(pageChangeListener);
    viewPager.addOnPageChangeListener(pageChangeListener);
  }

  private void select(int position) {
    for (int i = 0; i < getChildCount(); i++) {
      GradientDrawable dot = new GradientDrawable();
      dot.setShape(GradientDrawable.OVAL);
      dot.setColor(i == position ? Color.rgb(0xFF, 0x40, 0x81) : Color.rgb(0xCC, 0xCC, 0xCC));
      getChildAt(i).setBackground(dot);
      getChildAt(i).setSelected(i == position);
    }
  }
}
