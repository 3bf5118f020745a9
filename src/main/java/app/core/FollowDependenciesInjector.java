/*
 * Static setters that write dependencies into a FollowButtonController's m-prefixed fields, one
 * per call and without checks. setConfig stores the CardViewHolderFactory in mMixedListDelegate,
 * and setStateStore stores the AccountBinder in mFollowController.
 */
package app.core;

public final class FollowDependenciesInjector {
    public static void setPresenter(FollowButtonController instance, UserManager userManager) {
        instance.mUserManager = userManager;
    }

    public static void setTracker(FollowButtonController instance, EventReporter2 eventReporter) {
        instance.mSensorTracker = eventReporter;
    }

    public static void setConfig(FollowButtonController instance, CardViewHolderFactory mixedListDelegate) {
        instance.mMixedListDelegate = mixedListDelegate;
    }

    public static void setStateStore(FollowButtonController instance, AccountBinder followController) {
        instance.mFollowController = followController;
    }
}
