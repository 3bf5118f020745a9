package app.core;

import com.qualevik.premium.feature.ugc.ui.fragment.music.MusicCategoryFragment;

/**
 * Writes mMusicDataSource directly, so that field must stay public across packages.
 */
public final class MusicCategoryFragmentInjector {
  public static void inject(MusicCategoryFragment instance, MusicDataSource value) {
    instance.mMusicDataSource = value;
  }
}
