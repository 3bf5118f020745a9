package app.core;

/**
 * Each setter writes one controller field directly, and the parameter names differ from the field
 * names they fill.
 */
public final class FollowDependenciesInjector {
    public static void setPresenter(FollowButtonController obj, UserManager userManager) {
        obj.userManager = userManager;
    }

    public static void setTracker(FollowButtonController obj, EventReporter2 eventReporter) {
        obj.sensorTracker = eventReporter;
    }

    public static void setConfig(FollowButtonController obj, CardViewHolderFactory followConfig) {
        obj.mixedListDelegate = followConfig;
    }

    public static void setStateStore(FollowButtonController obj, AccountBinder followStateCache) {
        obj.followController = followStateCache;
    }
}
