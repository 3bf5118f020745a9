/*
 * Puts the given MusicDataSource into MusicFragment's presenter field.
 */
package app.core;

import com.qualevik.premium.feature.ugc.view.music.MusicFragment;

public final class MusicFragmentInjector {
  public static void inject(MusicFragment instance, MusicDataSource presenter) {
    instance.presenter = presenter;
  }
}
