package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alvatix.player_guide.IPlayerGuideConfig;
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
}
