package app.core;

/**
 * Overloads are chosen by argument type; each assigns one PushDispatcher field directly.
 */
public final class PushMembersInjector {
  public static void injectValue(PushDispatcher instance, ConfigStore localConfig) {
    instance.localConfig = localConfig;
  }

  public static void injectValue(PushDispatcher instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectValue(PushDispatcher instance, PreloadController preloadController) {
    instance.preloadController = preloadController;
  }

  /**
   * The ConnectivityMonitor is stored in the field named newFollowerDetector.
   */
  public static void injectValue(PushDispatcher instance, ConnectivityMonitor newFollowerDetector) {
    instance.newFollowerDetector = newFollowerDetector;
  }
}
