package app.core;

/**
 * PublishConfig is in this package, so its fields need only package access.
 */
public final class PublishConfigInjector {
  public static void setPublishState(PublishConfig instance, FlagStore value) {
    instance.publishState = value;
  }

  public static void setMusicPicker(PublishConfig instance, MusicDataSource value) {
    instance.musicPicker = value;
  }
}
