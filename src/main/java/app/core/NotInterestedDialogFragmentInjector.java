/*
 * Sets the RemoteConfigReader field of a NotInterestedDialogFragment directly from the given
 * value.
 */
package app.core;

import com.qualevik.premium.core.mixed_list.ui.dialog.NotInterestedDialogFragment;

public final class NotInterestedDialogFragmentInjector {
  public static void inject(NotInterestedDialogFragment instance, RemoteConfigReader remoteConfigReader) {
    instance.remoteConfigReader = remoteConfigReader;
  }
}
