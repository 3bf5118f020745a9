package app.core;

/**
 * Field setter for TimelineTabInterceptor.
 */
public final class CoverFieldSetter {

    /**
     * Assigns the config store to localConfig. Null is not checked.
     */
    public static void setCover(
            TimelineTabInterceptor instance,
            ConfigStore localConfig) {
        instance.mLocalConfig = localConfig;
    }

    /**
     * Assigns the reader to remoteConfig. Null is not checked.
     */
    public static void setBanner(
            TimelineTabInterceptor instance,
            RemoteConfigReader remoteConfig) {
        instance.mRemoteConfig = remoteConfig;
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
