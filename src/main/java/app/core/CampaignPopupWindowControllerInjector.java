package app.core;

import com.qualevik.premium.feature.campaign.popupwindow.CampaignPopupWindowController;

/**
 * Sets the controller's campaign source directly; the value is not checked, null included.
 */
public final class CampaignPopupWindowControllerInjector {
  public static void inject(CampaignPopupWindowController instance, FeedRepository campaignManager) {
    instance.mCampaignManager = campaignManager;
  }
}
