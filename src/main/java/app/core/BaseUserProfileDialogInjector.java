/*
 * Its one static method, injectPresenter, writes the given UserManager into the dialog fragment's
 * public mUserManager field.
 */
package app.core;

import com.qualevik.premium.feature.me.dialog.BaseUserProfileDialogFragment;

public final class BaseUserProfileDialogInjector {
  public static void injectPresenter(BaseUserProfileDialogFragment target,
      UserManager userManager) {
    target.mUserManager = userManager;
  }
}
