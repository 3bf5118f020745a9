/*
 * The static injectPresenter assigns the given UserManager to the dialog's userManager field,
 * overwriting any value it held.
 */
package app.core;

import com.qualevik.premium.feature.me.dialog.SuperFansExplanationDialogFragment;

public final class SuperFansExplanationDialogInjector {
  public static void injectPresenter(SuperFansExplanationDialogFragment target,
      UserManager userManager) {
    target.userManager = userManager;
  }
}
