/*
 * Static setter that writes a RemoteConfigReader directly into NotInterestedDialogFragment's
 * remoteConfigReader field.
 */
package app.core;

import com.qualevik.premium.core.mixed_list.ui.dialog.NotInterestedDialogFragment;

public final class NotInterestedDialogMembersInjector {
    public static void injectRemoteConfigReader(NotInterestedDialogFragment instance, RemoteConfigReader remoteConfigReader) {
        instance.remoteConfigReader = remoteConfigReader;
    }
}
