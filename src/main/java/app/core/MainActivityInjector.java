package app.core;

import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;

public final class MainActivityInjector {
  public static void inject(MainActivity instance, CardViewHolderFactory navigator) {
    instance.navigator = navigator;
  }

  public static void inject(MainActivity instance, FlagStore analytics) {
    instance.analytics = analytics;
  }

  public static void inject(MainActivity instance, RemoteConfigReader config) {
    instance.config = config;
  }

  public static void inject(MainActivity instance, PersonalPageState router) {
    instance.router = router;
  }

  public static void inject(MainActivity instance, UserManager imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void inject(MainActivity instance, ConfigStore preferences) {
    instance.preferences = preferences;
  }
}
