package app.core;

import com.qualevik.premium.feature.me.fragment.FollowingFragment;

/**
 * Assigns the given UserManager to mUserManager; null is stored as is.
 */
public final class FollowingFragmentInjector {
  public static void injectPresenter(FollowingFragment target,
      UserManager userManager) {
    target.mUserManager = userManager;
  }
}
