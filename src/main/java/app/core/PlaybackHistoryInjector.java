/*
 * Writes the played-video recorder and remote config reader straight into a
 * PlaybackHistoryManager's fields, one setter per field.
 */
package app.core;

public final class PlaybackHistoryInjector {
  public static void injectReportDao(PlaybackHistoryManager instance, PlayedVideoRecorder mPlayedVideoRecorder) {
    instance.mPlayedVideoRecorder = mPlayedVideoRecorder;
  }

  public static void injectRemoteConfigReader(PlaybackHistoryManager instance, RemoteConfigReader mRemoteConfig) {
    instance.mRemoteConfig = mRemoteConfig;
  }
}
