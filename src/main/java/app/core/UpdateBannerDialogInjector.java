/*
 * injectUserManager assigns the given UserManager to the dialog's mUserManager field, and a null
 * argument is stored unchanged.
 */
package app.core;

import com.qualevik.premium.feature.me.dialog.UpdateBannerDialogFragment;

public final class UpdateBannerDialogInjector {
  public static void injectUserManager(UpdateBannerDialogFragment target,
      UserManager userManager) {
    target.mUserManager = userManager;
  }
}
