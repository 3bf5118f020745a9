/*
 * Sets NetworkMixedListFragment's pageLoader to a CardViewHolderFactory and its syncListManager to
 * a SyncListHelper, writing one field per overload directly.
 */
package app.core;

import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment;

public final class MixedListFragmentInjector {
  public static void inject(NetworkMixedListFragment instance, CardViewHolderFactory pageLoader) {
    instance.pageLoader = pageLoader;
  }

  public static void inject(NetworkMixedListFragment instance, SyncListHelper syncListManager) {
    instance.syncListManager = syncListManager;
  }
}
