package app.core;

import com.qualevik.premium.feature.login.ui.dialog.UserBannedDialogFragment;

/**
 * Assigns the navigator field directly; a later call replaces it.
 */
public final class UserBannedDialogInjector {
  public static void injectNavigator(UserBannedDialogFragment target,
      RemoteConfigReader navigator) {
    target.navigator = navigator;
  }
}
