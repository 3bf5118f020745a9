/*
 * Stores the given RemoteConfigReader in a ShareTopicDialogFragment's mRemoteConfig field,
 * replacing any earlier reader.
 */
package app.core;

import com.qualevik.premium.feature.share.ui.dialog.ShareTopicDialogFragment;

public final class ShareTopicDialogFragmentInjector {

  public static void injectDependency(ShareTopicDialogFragment instance,
      RemoteConfigReader dependency) {
    instance.mRemoteConfig = dependency;
  }
}
