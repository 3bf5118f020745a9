/*
 * Assigns a MusicDataSource directly to a MusicListFragment's presenter field.
 */
package app.core;

import com.qualevik.premium.feature.ugc.ui.fragment.music.MusicListFragment;

public final class MusicListFragmentInjector {
  public static void setPresenter(MusicListFragment instance, MusicDataSource value) {
    instance.presenter = value;
  }
}
