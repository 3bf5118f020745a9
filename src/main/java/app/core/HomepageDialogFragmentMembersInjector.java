/*
 * Assigns a ConfigStore to preferences and a CardViewHolderFactory to navigator on a
 * HomepageDialogFragment, each by a direct field write with no checks.
 */
package app.core;

import com.qualevik.premium.feature.homepage.ui.dialog.HomepageDialogFragment;

public final class HomepageDialogFragmentMembersInjector {
  public static void injectPreferences(HomepageDialogFragment instance,
      ConfigStore preferences) {
    instance.preferences = preferences;
  }

  public static void injectNavigator(HomepageDialogFragment instance,
      CardViewHolderFactory navigator) {
    instance.navigator = navigator;
  }
}
