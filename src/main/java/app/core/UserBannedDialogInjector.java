package app.core;

import com.qualevik.premium.feature.login.ui.dialog.UserBannedDialogFragment;

/**
 * Assigns the remoteConfig field directly; a later call replaces it.
 */
public final class UserBannedDialogInjector {
  public static void injectRemoteConfig(UserBannedDialogFragment target,
      RemoteConfigReader remoteConfig) {
    target.remoteConfig = remoteConfig;
  }
}
