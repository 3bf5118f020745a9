/*
 * Static setters that write seven dependencies straight into PlaybackEventLogger fields, so those
 * fields must be visible from this package. Each call sets one field, and the calls may run in any
 * order. Field names differ from types: FlagStore goes to mRemoteSwitch, ConfigStore to
 * mLocalConfig, and AnalyticsApi to mAnalyticsApiService.
 */
package app.core;

/**
 * Writes fields directly. The reporter goes to mSensorsTracker.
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
        injectee.mPlayedVideoRecorder = field;
    }

    public static void setRemoteConfigReader(PlaybackEventLogger injectee, RemoteConfigReader field) {
        injectee.mRemoteConfig = field;
    }

    public static void setUserManager(PlaybackEventLogger injectee, UserManager field) {
        injectee.mUserManager = field;
    }
}
