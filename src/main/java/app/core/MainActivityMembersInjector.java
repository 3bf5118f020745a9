package app.core;

import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;

/**
 * Static setters for MainActivity's injected fields. Each one assigns its argument as given, null
 * included, and they can be called in any order.
 */
public final class MainActivityMembersInjector {
  public static void injectNavigator(MainActivity instance, CardViewHolderFactory navigator) {
    instance.navigator = navigator;
  }

  public static void injectImageLoader(MainActivity instance, UserManager imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectAnalytics(MainActivity instance, FlagStore analytics) {
    instance.analytics = analytics;
  }

  public static void injectConfig(MainActivity instance, RemoteConfigReader config) {
    instance.config = config;
  }

  public static void injectRouter(MainActivity instance, PersonalPageState router) {
    instance.router = router;
  }

  public static void injectPreferences(MainActivity instance, ConfigStore preferences) {
    instance.preferences = preferences;
  }
}
