package app.core;

import com.qualevik.premium.feature.ugc.ui.fragment.music.MusicCategoryFragment;

/**
 * Writes presenter directly, so that field must stay public across packages.
 */
public final class MusicCategoryFragmentInjector {
  public static void setPresenter(MusicCategoryFragment instance, MusicDataSource value) {
    instance.presenter = value;
  }
}
