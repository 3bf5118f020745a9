package app.core;

/**
 * Field setter for TimelineTabInterceptor.
 */
public final class CoverFieldSetter {

    /**
     * Assigns analytics to localConfig. Null is not checked.
     */
    public static void setCover(
            TimelineTabInterceptor instance,
            ConfigStore analytics) {
        instance.mLocalConfig = analytics;
    }

    /**
     * Assigns the reader to remoteConfig. Null is not checked.
     */
    public static void setBanner(
            TimelineTabInterceptor instance,
            RemoteConfigReader features) {
        instance.mRemoteConfig = features;
    }

    /**
     * Assigns the user manager to userManager. Null is not checked.
     */
    public static void setBadge(
            TimelineTabInterceptor instance,
            UserManager userManager) {
        instance.mUserManager = userManager;
    }
}
