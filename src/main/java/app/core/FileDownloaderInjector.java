package app.core;

import com.liulishuo.okdownload.OkDownload;

public final class FileDownloaderInjector {
  public static void inject(FileDownloader instance, OkDownload mOkDownload) {
    instance.mOkDownload = mOkDownload;
  }

  public static void inject(FileDownloader instance, DownloadStore mDownloadStore) {
    instance.mDownloadStore = mDownloadStore;
  }

  public static void inject(FileDownloader instance, RemoteConfigReader remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
