/*
 * Two overloads, picked by argument type, set HomepageDialogFragment fields: a ConfigStore into
 * preferences and a CardViewHolderFactory into navigator.
 */
package app.core;

import com.qualevik.premium.feature.homepage.ui.dialog.HomepageDialogFragment;

public final class HomepageDialogFragmentInjector {
  public static void inject(HomepageDialogFragment instance, ConfigStore preferences) {
    instance.preferences = preferences;
  }

  public static void inject(HomepageDialogFragment instance, CardViewHolderFactory navigator) {
    instance.navigator = navigator;
  }
}
