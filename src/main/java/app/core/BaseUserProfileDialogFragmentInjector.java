/*
 * Assigns the given UserManager straight into the dialog fragment's mUserManager field, checking
 * neither argument.
 */
package app.core;

import com.qualevik.premium.feature.me.dialog.BaseUserProfileDialogFragment;

public final class BaseUserProfileDialogFragmentInjector {
  public static void inject(BaseUserProfileDialogFragment instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
