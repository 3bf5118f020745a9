/*
 * Three overloads, resolved by argument type, set a ShareVideoGuideDialogFragment's collaborators:
 * a SharePresenter into mVideoSharePresenter, a RemoteConfigReader into mRemoteConfig and a
 * UserManager into mUserManager. Each call writes one field only.
 */
package app.core;

import com.qualevik.premium.feature.share.ui.dialog.ShareVideoGuideDialogFragment;

public final class ShareVideoGuideDialogFragmentInjector {

  public static void injectDependency(ShareVideoGuideDialogFragment instance,
      SharePresenter dependency) {
    instance.mVideoSharePresenter = dependency;
  }

  public static void injectDependency(ShareVideoGuideDialogFragment instance,
      RemoteConfigReader dependency) {
    instance.mRemoteConfig = dependency;
  }

  public static void injectDependency(ShareVideoGuideDialogFragment instance,
      UserManager dependency) {
    instance.mUserManager = dependency;
  }
}
