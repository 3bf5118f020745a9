package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alvatix.player_guide.IPlayerGuide;
import com.alvatix.player_guide.IPlayerGuideConfig;
import com.qualevik.premium.feature.campaign.entity.CampaignTriggerInfo;
import com.brarofen.base.config.GlobalConfig;

/** Helpers of the player guide. */
public final class PlayerGuideHelper {

    private PlayerGuideHelper() {
    }

    /** An intent that opens the guide's url (a landing page, store or app link) in a new task. */
    public static Intent getIntent(Context context, String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** The scene's config as the app component's player guide reads it; null when there is none. */
    public static IPlayerGuideConfig.AdPosConfig getConfig(PlayerGuideScene scene) {
        AppComponentProvider component = ServiceLocator.getService(GlobalConfig.getAppContext());
        return component.getPlayerGuide().getConfig().getAdPosConfig(scene);
    }

    /**
     * The scene's guide as the campaign the playing page pops up: its identity, the scene it pops up
     * for, its title and its landing page; null when the guide is not available.
     */
    public static CampaignTriggerInfo getCampaign(PlayerGuideScene scene) {
        IPlayerGuide guide = ServiceLocator.<AppComponentProvider>getService(GlobalConfig.getAppContext()).getPlayerGuide();
        if (!guide.isGuideAvailable(scene)) {
            return null;
        }
        IPlayerGuideConfig.AdPosConfig config = guide.getConfig().getAdPosConfig(scene);
        return new CampaignTriggerInfo(config.identity, scene.getSceneId(),
                PlayerGuideConfigReader.getConfigStringOrDefault(config, IPlayerGuideConfig.Key.TITLE.getName(), ""),
                PlayerGuideConfigReader.getConfigStringOrDefault(config, IPlayerGuideConfig.Key.LANDING_PAGE_URL.getName(), ""));
    }

    /** Runs the tapped campaign's guide action (launch the app, or open its market or web page), as from its landing page. */
    public static boolean runCampaignAction(CampaignTriggerInfo campaign) {
        PlayerGuideImpl guide = (PlayerGuideImpl) ServiceLocator.<AppComponentProvider>getService(GlobalConfig.getAppContext()).getPlayerGuide();
        return guide.showAppResGuide(AppResBuilder.INSTANCE.buildAppRes(new PlayerGuideScene(campaign.getPopReason(), campaign.getPopReason())), null, true);
    }
}
