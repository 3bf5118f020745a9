package app.core;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The app's name for a view pager's adapter.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
}
