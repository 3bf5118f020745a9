package app.core;

import com.qualevik.premium.feature.homepage.ui.fragment.HomeFragment;

public final class HomeFragmentInjector {
  public static void inject(HomeFragment instance, UserManager imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void inject(HomeFragment instance, FlagStore analytics) {
    instance.analytics = analytics;
  }

  public static void inject(HomeFragment instance, RemoteConfigReader secondary) {
    instance.secondary = secondary;
  }

  public static void inject(HomeFragment instance, ConfigStore preferences) {
    instance.preferences = preferences;
  }

  public static void inject(HomeFragment instance, CardViewHolderFactory navigator) {
    instance.navigator = navigator;
  }
}
