/*
 * Hands a PlayableListFragment its preload controller by writing the field directly, without a
 * null check.
 */
package app.core;

import com.alvatix.premium.fragment.PlayableListFragment;

public final class PreloadFragmentInjector {
  public static void injectDependency(PlayableListFragment instance, PreloadController preloadController) {
    instance.preloadController = preloadController;
  }
}
