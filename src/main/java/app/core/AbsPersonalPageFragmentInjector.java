package app.core;

import com.qualevik.premium.feature.me.fragment.AbsPersonalPageFragment;

/**
 * Eleven setters, each writing one field of the fragment. They are independent, so call order does
 * not matter, and a repeated call keeps only the last value.
 */
public final class AbsPersonalPageFragmentInjector {
  public static void injectPageState(AbsPersonalPageFragment target,
      PersonalPageState pageState) {
    target.pageState = pageState;
  }

  public static void injectPresenter(AbsPersonalPageFragment target,
      UserManager userManager) {
    target.userManager = userManager;
  }

  /**
   * The FlagStore argument is stored in imageLoader.
   */
  public static void injectImageLoader(AbsPersonalPageFragment target,
      FlagStore imageLoader) {
    target.imageLoader = imageLoader;
  }

  public static void injectNavigator(AbsPersonalPageFragment target,
      RemoteConfigReader navigator) {
    target.navigator = navigator;
  }

  public static void injectThemeManager(AbsPersonalPageFragment target,
      ThemeManager themeManager) {
    target.themeManager = themeManager;
  }

  public static void injectRouter(AbsPersonalPageFragment target,
      CardViewHolderFactory router) {
    target.router = router;
  }

  public static void injectLoginService(AbsPersonalPageFragment target,
      LoginService loginService) {
    target.loginService = loginService;
  }

  /**
   * The follow controller (AccountBinder) is stored in the followStats field.
   */
  public static void injectFollowStats(AbsPersonalPageFragment target,
      AccountBinder followStats) {
    target.followStats = followStats;
  }

  public static void injectConfigStore(AbsPersonalPageFragment target,
      ConfigStore configStore) {
    target.configStore = configStore;
  }

  /**
   * The resource provider (DownloadStore) is stored in the resourceProvider field.
   */
  public static void injectResourceProvider(AbsPersonalPageFragment target,
      DownloadStore resourceManager) {
    target.resourceProvider = resourceManager;
  }

  public static void injectAnalytics(AbsPersonalPageFragment target,
      ConfigStore analytics) {
    target.analytics = analytics;
  }
}
