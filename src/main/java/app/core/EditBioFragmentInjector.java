package app.core;

import com.qualevik.premium.feature.me.dialog.EditBioFragment;

public final class EditBioFragmentInjector {
  /**
   * Stores the RemoteConfigReader argument in the remoteConfig field.
   */
  public static void injectNavigator(EditBioFragment target,
      RemoteConfigReader navigator) {
    target.remoteConfig = navigator;
  }

  public static void injectPresenter(EditBioFragment target,
      UserManager presenter) {
    target.userManager = presenter;
  }

  /**
   * The Validator is stored in the userApi field.
   */
  public static void injectValidator(EditBioFragment target,
      Validator userApi) {
    target.userApi = userApi;
  }
}
