package app.core;

/**
 * Writes fields directly. Their names do not match the types: reporter goes to mSensorsTracker, and
 * the recorder goes to playerConfigManager.
 */
public final class PlaybackEventLoggerInjector {
    public static void setReporter(PlaybackEventLogger injectee, EventReporter2 reporter) {
        injectee.mSensorsTracker = reporter;
    }

    public static void setAnalyticsApi(PlaybackEventLogger injectee, AnalyticsApi field) {
        injectee.mAnalyticsApiService = field;
    }

    public static void setConfigStore(PlaybackEventLogger injectee, ConfigStore field) {
        injectee.mLocalConfig = field;
    }

    public static void setFlagStore(PlaybackEventLogger injectee, FlagStore field) {
        injectee.mRemoteSwitch = field;
    }

    public static void setPlayedVideoRecorder(PlaybackEventLogger injectee, PlayedVideoRecorder field) {
        injectee.playerConfigManager = field;
    }

    /**
     * The remote config reader is stored in the field named cacheManager.
     */
    public static void setRemoteConfigReader(PlaybackEventLogger injectee, RemoteConfigReader field) {
        injectee.cacheManager = field;
    }

    public static void setUserManager(PlaybackEventLogger injectee, UserManager field) {
        injectee.mUserManager = field;
    }
}
