/*
 * Stores the given OkDownload instance in the manager's downloadManager field, unchecked.
 */
package app.core;

import com.liulishuo.okdownload.OkDownload;

public final class BgmDownloadManagerInjector {
  public static void inject(BgmDownloadManager instance, OkDownload downloadManager) {
    instance.downloadManager = downloadManager;
  }
}
