/*
 * Hands a PUGCVideoDetailActivity three collaborators through direct field writes. setPresenter
 * stores a CardViewHolderFactory as mMixedListDelegate, setDetailCallback stores an AdLoadObserver
 * as mDownloadRewardAdController, and setCallback stores the user manager. No argument is checked,
 * and later calls overwrite earlier ones.
 */
package app.core;

import com.qualevik.premium.feature.detail.ui.activity.PUGCVideoDetailActivity;

public final class PUGCVideoDetailInjector {
  public static void setPresenter(PUGCVideoDetailActivity activity,
      CardViewHolderFactory mixedListDelegate) {
    activity.mMixedListDelegate = mixedListDelegate;
  }

  public static void setDetailCallback(PUGCVideoDetailActivity activity,
      AdLoadObserver downloadRewardAdController) {
    activity.mDownloadRewardAdController = downloadRewardAdController;
  }

  public static void setCallback(PUGCVideoDetailActivity activity, UserManager userManager) {
    activity.mUserManager = userManager;
  }
}
