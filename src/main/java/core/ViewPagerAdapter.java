package core;

import androidx.viewpager.widget.PagerAdapter;

/** The pager adapter the guide pages are handed to the pager with. */
public abstract class ViewPagerAdapter extends PagerAdapter {
}
