/*
 * Assigns the given MusicDataSource to a BGMEditTitleActivity's presenter field.
 */
package app.core;

import com.qualevik.premium.feature.bgm.ui.BGMEditTitleActivity;

public final class BGMEditTitleActivityInjector {
  public static void inject(BGMEditTitleActivity instance, MusicDataSource presenter) {
    instance.presenter = presenter;
  }
}
