package app.core;

/**
 * Each setter writes one controller field directly, and the parameter names differ from the field
 * names they fill.
 */
public final class FollowDependenciesInjector {
    public static void setPresenter(FollowButtonController obj, UserManager userManager) {
        obj.mUserManager = userManager;
    }

    public static void setTracker(FollowButtonController obj, EventReporter2 eventReporter) {
        obj.mSensorTracker = eventReporter;
    }

    public static void setConfig(FollowButtonController obj, CardViewHolderFactory followConfig) {
        obj.mMixedListDelegate = followConfig;
    }

    public static void setStateStore(FollowButtonController obj, AccountBinder followStateCache) {
        obj.mFollowController = followStateCache;
    }
}
