/*
 * Two overloads set fields on a NotificationSettingsViewModel: a ConfigStore goes to mLocalConfig
 * and a ThemeProvider goes to mNotificationApiService.
 */
package app.core;

public final class SettingsDataHolderInjector {

  public static void injectDependency(NotificationSettingsViewModel instance,
      ConfigStore dependency) {
    instance.mLocalConfig = dependency;
  }

  public static void injectDependency(NotificationSettingsViewModel instance,
      ThemeProvider dependency) {
    instance.mNotificationApiService = dependency;
  }
}
