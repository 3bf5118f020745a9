package app.core;

import com.qualevik.premium.feature.me.dialog.EditBioFragment;

public final class EditBioFragmentInjector {
  /**
   * Stores the RemoteConfigReader argument in the mRemoteConfig field.
   */
  public static void injectNavigator(EditBioFragment target,
      RemoteConfigReader navigator) {
    target.mRemoteConfig = navigator;
  }

  public static void injectPresenter(EditBioFragment target,
      UserManager presenter) {
    target.mUserManager = presenter;
  }

  /**
   * The Validator is stored in the mUserApi field.
   */
  public static void injectValidator(EditBioFragment target,
      Validator userApi) {
    target.mUserApi = userApi;
  }
}
