/*
 * Keeps a position-to-fragment map over FragmentStatePagerAdapter. instantiateItem stores the
 * returned fragment, destroyItem removes it, and getFragment looks it up, with null where no page
 * is currently instantiated.
 */
package app.core;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * A FragmentStatePagerAdapter that remembers the fragment it holds at each position.
 */
public abstract class FragmentStateAdapterCompat extends FragmentStatePagerAdapter {

  private final SparseArray<Fragment> fragments = new SparseArray<>();

  @SuppressWarnings("deprecation")
  public FragmentStateAdapterCompat(@NonNull FragmentManager fm) {
    super(fm);
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    Fragment fragment = (Fragment) super.instantiateItem(container, position);
    // The superclass returns either a fragment it already holds or a newly created one; either way
    // the map now holds what the pager shows at this position.
    fragments.put(position, fragment);
    return fragment;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    fragments.remove(position);
    super.destroyItem(container, position, object);
  }

  public Fragment getFragment(int position) {
    return fragments.get(position);
  }
}
