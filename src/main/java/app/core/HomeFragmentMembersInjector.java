package app.core;

import com.qualevik.premium.feature.homepage.ui.fragment.HomeFragment;

/**
 * Field setters for HomeFragment. Each one overwrites its field with the argument exactly as
 * passed, with no null check and no required order.
 */
public final class HomeFragmentMembersInjector {
  public static void injectImageLoader(HomeFragment instance, UserManager imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectAnalytics(HomeFragment instance, FlagStore analytics) {
    instance.analytics = analytics;
  }

  public static void injectSecondary(HomeFragment instance, RemoteConfigReader secondary) {
    instance.secondary = secondary;
  }

  public static void injectPreferences(HomeFragment instance, ConfigStore preferences) {
    instance.preferences = preferences;
  }

  public static void injectNavigator(HomeFragment instance, CardViewHolderFactory navigator) {
    instance.navigator = navigator;
  }

  public static void injectAccountBinder(HomeFragment instance, AccountBinder accountBinder) {
    instance.accountBinder = accountBinder;
  }
}
