/*
 * Stores the given PreloadController in a WindowPlaybackController's preloadController field.
 */
package app.core;

public final class FieldInjector {
  public static void inject(WindowPlaybackController instance, PreloadController preloadController) {
    instance.preloadController = preloadController;
  }
}
