/*
 * Assigns the passed UserManager to FollowTabFragment's userManager field through injectPresenter,
 * replacing whatever the field held.
 */
package app.core;

import com.qualevik.premium.feature.me.fragment.FollowTabFragment;

public final class FollowTabFragmentInjector {
  public static void injectPresenter(FollowTabFragment target,
      UserManager userManager) {
    target.userManager = userManager;
  }
}
