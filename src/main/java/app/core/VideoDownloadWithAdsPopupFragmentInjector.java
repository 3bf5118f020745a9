package app.core;

import com.qualevik.premium.feature.download.ui.fragment.VideoDownloadWithAdsPopupFragment;

/**
 * Sets the two members VideoDownloadWithAdsPopupFragment adds to its download popup supertypes.
 */
public final class VideoDownloadWithAdsPopupFragmentInjector {
  public static void inject(VideoDownloadWithAdsPopupFragment instance, AdController adController) {
    instance.mDownloadDialogAdController = adController;
  }

  public static void inject(VideoDownloadWithAdsPopupFragment instance, AccountBinder followController) {
    instance.mFollowController = followController;
  }
}
