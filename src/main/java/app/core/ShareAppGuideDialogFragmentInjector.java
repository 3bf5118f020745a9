/*
 * Writes the supplied ConfigStore into a ShareAppGuideDialogFragment's configStore field,
 * replacing any previous store.
 */
package app.core;

import com.qualevik.premium.feature.share.ui.dialog.ShareAppGuideDialogFragment;

public final class ShareAppGuideDialogFragmentInjector {

  public static void injectDependency(ShareAppGuideDialogFragment instance,
      ConfigStore dependency) {
    instance.configStore = dependency;
  }
}
