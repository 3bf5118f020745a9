/*
 * Stores the passed UserManager in PostsFragment's userManager field through the static
 * injectPresenter.
 */
package app.core;

import com.qualevik.premium.feature.me.fragment.PostsFragment;

public final class PostsFragmentInjector {
  public static void injectPresenter(PostsFragment target,
      UserManager userManager) {
    target.userManager = userManager;
  }
}
