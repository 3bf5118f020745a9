package app.core;

import com.qualevik.premium.feature.me.dialog.EditBioFragment;

public final class EditBioFragmentInjector {
  /**
   * Stores the RemoteConfigReader argument in the mRemoteConfig field.
   */
  public static void injectNavigator(EditBioFragment target,
      RemoteConfigReader remoteConfig) {
    target.mRemoteConfig = remoteConfig;
  }

  public static void injectPresenter(EditBioFragment target,
      UserManager userManager) {
    target.mUserManager = userManager;
  }

  /**
   * The Validator is stored in the mUserApi field.
   */
  public static void injectValidator(EditBioFragment target,
      Validator userApi) {
    target.mUserApi = userApi;
  }
}
