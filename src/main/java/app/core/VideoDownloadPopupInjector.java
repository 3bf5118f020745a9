/*
 * Writes VideoDownloadPopupFragment's fields: the first method sets downloadTracker, and the
 * second sets loginGate and userManager together; the two calls are independent, so either order
 * works.
 */
package app.core;

import com.qualevik.premium.feature.download.ui.fragment.VideoDownloadPopupFragment;

public final class VideoDownloadPopupInjector {
  public static void inject(VideoDownloadPopupFragment instance, DownloadRecordSource downloadTracker) {
    instance.downloadTracker = downloadTracker;
  }

  public static void inject(VideoDownloadPopupFragment instance, DownloadLoginGate loginGate, UserManager userManager) {
    instance.loginGate = loginGate;
    instance.userManager = userManager;
  }
}
