/*
 * Writes a PlayedVideoRecorder and a RemoteConfigReader straight into PlaybackHistoryManager
 * fields, the latter into mRemoteConfig.
 */
package app.core;

public final class PlaybackHistoryManagerInjector {
    public static void setPlayedVideoRecorder(PlaybackHistoryManager injectee, PlayedVideoRecorder field) {
        injectee.mPlayedVideoRecorder = field;
    }

    public static void setRemoteConfigReader(PlaybackHistoryManager injectee, RemoteConfigReader field) {
        injectee.mRemoteConfig = field;
    }
}
