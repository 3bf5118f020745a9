/*
 * Assigns the given UserManager to a SocialDiversionDialogFragment's mUserManager field,
 * overwriting any previous value.
 */
package app.core;

import com.qualevik.premium.feature.share.ui.dialog.SocialDiversionDialogFragment;

public final class SocialDiversionDialogFragmentInjector {

  public static void injectDependency(SocialDiversionDialogFragment instance,
      UserManager dependency) {
    instance.mUserManager = dependency;
  }
}
