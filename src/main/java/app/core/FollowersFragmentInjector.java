package app.core;

import com.qualevik.premium.feature.me.fragment.FollowersFragment;

public final class FollowersFragmentInjector {
  /**
   * The ConfigStore argument is stored in the followerRepository field.
   */
  public static void injectAnalytics(FollowersFragment target,
      ConfigStore analytics) {
    target.followerRepository = analytics;
  }

  public static void injectPresenter(FollowersFragment target,
      UserManager presenter) {
    target.mUserManager = presenter;
  }

  /**
   * The new-follower detector is stored in the mNewFollowerDetector field.
   */
  public static void injectConfigStore(FollowersFragment target,
      ConnectivityMonitor newFollowerDetector) {
    target.mNewFollowerDetector = newFollowerDetector;
  }
}
