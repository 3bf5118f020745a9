/*
 * Five injectDependency overloads, resolved by argument type, each assign one collaborator to a
 * SettingsFragment: RemoteConfigReader to remoteConfig, FlagStore to flagStore, ConfigStore to
 * configStore, EventReporter2 to eventReporter and UserManager to userManager. Each writes a
 * separate field, so they can be called in any order.
 */
package app.core;

import com.qualevik.premium.feature.settings.fragment.SettingsFragment;

public final class SettingsFragmentInjector {

  public static void injectDependency(SettingsFragment instance,
      RemoteConfigReader dependency) {
    instance.remoteConfig = dependency;
  }

  public static void injectDependency(SettingsFragment instance,
      FlagStore dependency) {
    instance.flagStore = dependency;
  }

  public static void injectDependency(SettingsFragment instance,
      ConfigStore dependency) {
    instance.configStore = dependency;
  }

  public static void injectDependency(SettingsFragment instance,
      EventReporter2 dependency) {
    instance.eventReporter = dependency;
  }

  public static void injectDependency(SettingsFragment instance,
      UserManager dependency) {
    instance.userManager = dependency;
  }
}
