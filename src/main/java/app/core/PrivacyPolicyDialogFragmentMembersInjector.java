/*
 * Assigns a ConfigStore to preferences and a CardViewHolderFactory to navigator on a
 * PrivacyPolicyDialogFragment. Each is a single unchecked field write that can be called in any
 * order.
 */
package app.core;

import com.qualevik.premium.feature.homepage.ui.dialog.PrivacyPolicyDialogFragment;

public final class PrivacyPolicyDialogFragmentMembersInjector {
  public static void injectPreferences(PrivacyPolicyDialogFragment instance,
      ConfigStore preferences) {
    instance.preferences = preferences;
  }

  public static void injectNavigator(PrivacyPolicyDialogFragment instance,
      CardViewHolderFactory navigator) {
    instance.navigator = navigator;
  }
}
