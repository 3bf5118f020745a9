/*
 * Writes the mixed-list delegate, the user manager and the reward-ad controller into a
 * PUGCVideoDetailActivity, with one overload for each field's type. Each overload only assigns the
 * given value, with no null check.
 */
package app.core;

import com.qualevik.premium.feature.detail.ui.activity.PUGCVideoDetailActivity;

public final class PUGCVideoDetailActivityInjector {
  public static void inject(PUGCVideoDetailActivity instance, CardViewHolderFactory mMixedListDelegate) {
    instance.mMixedListDelegate = mMixedListDelegate;
  }

  public static void inject(PUGCVideoDetailActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void inject(PUGCVideoDetailActivity instance, AdLoadObserver mDownloadRewardAdController) {
    instance.mDownloadRewardAdController = mDownloadRewardAdController;
  }
}
