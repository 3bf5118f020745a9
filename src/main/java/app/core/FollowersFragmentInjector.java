/*
 * Three static setters each assign one FollowersFragment field and share no state, so they may run
 * in any order; each call replaces the earlier value.
 */
package app.core;

import com.qualevik.premium.feature.me.fragment.FollowersFragment;

public final class FollowersFragmentInjector {
  public static void injectConfigStore(FollowersFragment target,
      ConfigStore configStore) {
    target.configStore = configStore;
  }

  /**
   * Writes to the prefixed mUserManager field, while the ConfigStore setter above writes the
   * unprefixed configStore.
   */
  public static void injectUserManager(FollowersFragment target,
      UserManager userManager) {
    target.mUserManager = userManager;
  }

  /**
   * The new-follower detector is stored in the mNewFollowerDetector field.
   */
  public static void injectNewFollowerDetector(FollowersFragment target,
      ConnectivityMonitor newFollowerDetector) {
    target.mNewFollowerDetector = newFollowerDetector;
  }
}
