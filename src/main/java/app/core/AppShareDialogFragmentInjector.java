/*
 * Stores the supplied RemoteConfigReader in an AppShareDialogFragment's remoteConfig field,
 * replacing any earlier reader.
 */
package app.core;

import com.qualevik.premium.feature.share.ui.dialog.AppShareDialogFragment;

public final class AppShareDialogFragmentInjector {

  public static void injectRemoteConfig(AppShareDialogFragment instance,
      RemoteConfigReader remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
