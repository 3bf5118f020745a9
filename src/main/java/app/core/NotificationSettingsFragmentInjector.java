/*
 * Writes the given FlagStore into a NotificationSettingsFragment's flagStore field, overwriting
 * whatever it held.
 */
package app.core;

import com.qualevik.premium.feature.settings.fragment.NotificationSettingsFragment;

public final class NotificationSettingsFragmentInjector {

  public static void injectDependency(NotificationSettingsFragment instance,
      FlagStore dependency) {
    instance.flagStore = dependency;
  }
}
