/*
 * Static setters that write dependencies straight into a RecommendedUserOverlayActivity's fields,
 * one per call, without null checks.
 */
package app.core;

import com.qualevik.premium.feature.follow.rcmd.ui.RecommendedUserOverlayActivity;

public final class OverlayActivityInjector {
    /**
     * setUserSource fills mMixedListDelegate and setConfig fills mLocalConfig. Each assigns the
     * activity field directly.
     */
    public static void setUserSource(RecommendedUserOverlayActivity instance, CardViewHolderFactory mixedListDelegate) {
        instance.mMixedListDelegate = mixedListDelegate;
    }

    public static void setConfig(RecommendedUserOverlayActivity instance, ConfigStore localConfig) {
        instance.mLocalConfig = localConfig;
    }

    /**
     * setPresenter stores the UserManager in mUserManager. Like the other setters, it overwrites
     * any earlier value.
     */
    public static void setPresenter(RecommendedUserOverlayActivity instance, UserManager userManager) {
        instance.mUserManager = userManager;
    }
}
