/*
 * Static setters that each write one collaborator into a field of AbsPersonalPageFragment; those
 * fields must be public, because this class sits in another package. The methods hold no state and
 * none depends on another, so they can run in any order. Each call overwrites its field, with null
 * stored as given, and a field keeps its default until its setter runs.
 */
package app.core;

import com.qualevik.premium.feature.me.fragment.AbsPersonalPageFragment;

public final class AbsPersonalPageFragmentInjector {
  public static void injectPageState(AbsPersonalPageFragment target,
      PersonalPageState pageState) {
    target.pageState = pageState;
  }

  public static void injectUserManager(AbsPersonalPageFragment target,
      UserManager userManager) {
    target.userManager = userManager;
  }

  /**
   * The FlagStore argument is stored in flagStore.
   */
  public static void injectFlagStore(AbsPersonalPageFragment target,
      FlagStore flagStore) {
    target.flagStore = flagStore;
  }

  public static void injectRemoteConfig(AbsPersonalPageFragment target,
      RemoteConfigReader remoteConfig) {
    target.remoteConfig = remoteConfig;
  }

  public static void injectThemeManager(AbsPersonalPageFragment target,
      ThemeManager themeManager) {
    target.themeManager = themeManager;
  }

  public static void injectCardViewHolderFactory(AbsPersonalPageFragment target,
      CardViewHolderFactory cardViewHolderFactory) {
    target.cardViewHolderFactory = cardViewHolderFactory;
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
   * The download store (DownloadStore) is stored in the downloadStore field.
   */
  public static void injectDownloadStore(AbsPersonalPageFragment target,
      DownloadStore downloadStore) {
    target.downloadStore = downloadStore;
  }

  /**
   * Takes a ConfigStore, the same type injectConfigStore takes, but writes it to the separate
   * analytics field, so the two fields can hold different instances.
   */
  public static void injectAnalytics(AbsPersonalPageFragment target,
      ConfigStore analytics) {
    target.analytics = analytics;
  }
}
