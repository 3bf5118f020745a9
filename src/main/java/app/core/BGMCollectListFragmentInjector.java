/*
 * Sets injected fields directly. One overload gives a NetworkMixedListFragment its networkMonitor,
 * and the other gives a BGMCollectListFragment its presenter; neither checks for null.
 */
package app.core;

import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment;
import com.qualevik.premium.feature.bgm.ui.BGMCollectListFragment;

public final class BGMCollectListFragmentInjector {
  public static void inject(NetworkMixedListFragment instance, AccountManager networkMonitor) {
    instance.networkMonitor = networkMonitor;
  }

  public static void inject(BGMCollectListFragment instance, MusicDataSource presenter) {
    instance.presenter = presenter;
  }
}
