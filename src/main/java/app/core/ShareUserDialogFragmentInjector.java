/*
 * Two overloads, chosen by argument type, fill a ShareUserDialogFragment: a RemoteConfigReader
 * goes to mRemoteConfig and a UserManager to mUserManager, independently of each other.
 */
package app.core;

import com.qualevik.premium.feature.share.ui.dialog.ShareUserDialogFragment;

public final class ShareUserDialogFragmentInjector {

  public static void injectDependency(ShareUserDialogFragment instance,
      RemoteConfigReader dependency) {
    instance.mRemoteConfig = dependency;
  }

  public static void injectDependency(ShareUserDialogFragment instance, UserManager dependency) {
    instance.mUserManager = dependency;
  }
}
