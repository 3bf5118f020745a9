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
        instance.localConfig = analytics;
    }

    /**
     * Assigns the reader to remoteConfig. Null is not checked.
     */
    public static void setBanner(
            TimelineTabInterceptor instance,
            RemoteConfigReader features) {
        instance.remoteConfig = features;
    }

    /**
     * Assigns the user manager to userManager. Null is not checked.
     */
    public static void setBadge(
            TimelineTabInterceptor instance,
            UserManager userManager) {
        instance.userManager = userManager;
    }
}
