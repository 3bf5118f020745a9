/*
 * Stores the supplied DownloadStore in a VideoShareDialogFragment's mDownloadStore field,
 * replacing any earlier store.
 */
package app.core;

import com.qualevik.premium.feature.share.ui.dialog.VideoShareDialogFragment;

public final class VideoShareDialogFragmentInjector {

  public static void injectDownloadStore(VideoShareDialogFragment instance,
      DownloadStore downloadStore) {
    instance.mDownloadStore = downloadStore;
  }
}
