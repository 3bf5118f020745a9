package app.core;

import com.qualevik.premium.feature.follow.rcmd.ui.RecommendedUserOverlayActivity;

public final class OverlayActivityInjector {
    /**
     * setUserSource fills mixedListDelegate and setConfig fills localConfig. Each assigns the
     * activity field directly.
     */
    public static void setUserSource(RecommendedUserOverlayActivity obj, CardViewHolderFactory followConfig) {
        obj.mixedListDelegate = followConfig;
    }

    public static void setConfig(RecommendedUserOverlayActivity obj, ConfigStore localConfig) {
        obj.localConfig = localConfig;
    }

    public static void setPresenter(RecommendedUserOverlayActivity obj, UserManager userManager) {
        obj.userManager = userManager;
    }
}
