package app.core;

import com.qualevik.premium.feature.like.ui.LikedVideosFragment;

/**
 * Sets userManager on a LikedVideosFragment from the given UserManager.
 */
public final class LikedVideosFragmentMembersInjector {
  public static void injectUserManager(LikedVideosFragment instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
