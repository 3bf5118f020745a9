package app.core;

import com.qualevik.premium.feature.me.dialog.EditEmailFragment;

public final class EditEmailFragmentInjector {
  public static void injectPresenter(EditEmailFragment target,
      UserManager userManager) {
    target.mUserManager = userManager;
  }

  /**
   * The Validator goes into the fragment's mUserApi field, replacing any earlier one.
   */
  public static void injectValidator(EditEmailFragment target,
      Validator userApi) {
    target.mUserApi = userApi;
  }
}
