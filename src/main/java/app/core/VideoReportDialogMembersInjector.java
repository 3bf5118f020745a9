/*
 * Static setters that write a RemoteConfigReader and a CardViewHolderFactory directly into
 * VideoReportDialogFragment's fields, independently of each other and without checks.
 */
package app.core;

import com.qualevik.premium.core.mixed_list.ui.dialog.VideoReportDialogFragment;

public final class VideoReportDialogMembersInjector {
    public static void injectRemoteConfigReader(VideoReportDialogFragment instance, RemoteConfigReader remoteConfigReader) {
        instance.remoteConfigReader = remoteConfigReader;
    }
    public static void injectCardViewHolderFactory(VideoReportDialogFragment instance,
            CardViewHolderFactory cardViewHolderFactory) {
        instance.cardViewHolderFactory = cardViewHolderFactory;
    }
}
