/*
 * Static setters that write each PushDispatcher dependency straight into its field. Overloads are
 * chosen by argument type, so each call sets exactly one of the four fields.
 */
package app.core;

public final class PushMembersInjector {
  public static void injectValue(PushDispatcher instance, ConfigStore localConfig) {
    instance.mLocalConfig = localConfig;
  }

  public static void injectValue(PushDispatcher instance, UserManager userManager) {
    instance.mUserManager = userManager;
  }

  public static void injectValue(PushDispatcher instance, PreloadController preloadController) {
    instance.mPreloadController = preloadController;
  }

  /**
   * The ConnectivityMonitor is stored in the field named mNewFollowerDetector.
   */
  public static void injectValue(PushDispatcher instance, ConnectivityMonitor newFollowerDetector) {
    instance.mNewFollowerDetector = newFollowerDetector;
  }
}
