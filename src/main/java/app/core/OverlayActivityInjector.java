package app.core;

import com.qualevik.premium.feature.follow.rcmd.ui.RecommendedUserOverlayActivity;

public final class OverlayActivityInjector {
    /**
     * setUserSource fills mMixedListDelegate and setConfig fills mLocalConfig. Each assigns the
     * activity field directly.
     */
    public static void setUserSource(RecommendedUserOverlayActivity obj, CardViewHolderFactory followConfig) {
        obj.mMixedListDelegate = followConfig;
    }

    public static void setConfig(RecommendedUserOverlayActivity obj, ConfigStore localConfig) {
        obj.mLocalConfig = localConfig;
    }

    public static void setPresenter(RecommendedUserOverlayActivity obj, UserManager userManager) {
        obj.mUserManager = userManager;
    }
}
