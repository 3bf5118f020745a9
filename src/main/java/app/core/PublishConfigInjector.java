/*
 * Writes a FlagStore and a MusicDataSource into a PublishConfig's flagStore and musicPicker
 * fields.
 */
package app.core;

public final class PublishConfigInjector {
  public static void setFlagStore(PublishConfig instance, FlagStore value) {
    instance.flagStore = value;
  }

  public static void setMusicPicker(PublishConfig instance, MusicDataSource value) {
    instance.musicPicker = value;
  }
}
