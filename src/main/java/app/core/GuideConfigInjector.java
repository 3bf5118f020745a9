package app.core;

/**
 * Sets downloader despite the method name; the field needs package access.
 */
public final class GuideConfigInjector {
  public static void setGuideStep(GuideConfig instance, Downloader value) {
    instance.downloader = value;
  }
}
