package app.core;

import com.qualevik.premium.feature.me.fragment.FollowersFragment;

public final class FollowersFragmentInjector {
  /**
   * The ConfigStore argument is stored in the followerRepository field.
   */
  public static void injectAnalytics(FollowersFragment target,
      ConfigStore configStore) {
    target.followerRepository = configStore;
  }

  public static void injectPresenter(FollowersFragment target,
      UserManager userManager) {
    target.mUserManager = userManager;
  }

  /**
   * The new-follower detector is stored in the mNewFollowerDetector field.
   */
  public static void injectConfigStore(FollowersFragment target,
      ConnectivityMonitor newFollowerDetector) {
    target.mNewFollowerDetector = newFollowerDetector;
  }
}
