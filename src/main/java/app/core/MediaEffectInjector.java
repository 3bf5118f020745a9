/*
 * Sets MediaEffectFragment's userManager field directly to the UserManager it is given.
 */
package app.core;

import com.qualevik.premium.feature.ugc.ui.fragment.effect.MediaEffectFragment;

public final class MediaEffectInjector {
  public static void inject(MediaEffectFragment instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
