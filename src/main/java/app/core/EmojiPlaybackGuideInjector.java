package app.core;

/**
 * Sets EmojiPlaybackGuide's local config directly; the value is not checked, null included.
 */
public final class EmojiPlaybackGuideInjector {
  public static void inject(EmojiPlaybackGuide instance, ConfigStore localConfig) {
    instance.mLocalConfig = localConfig;
  }
}
