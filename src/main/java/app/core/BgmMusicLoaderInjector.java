package app.core;

import com.liulishuo.okdownload.OkDownload;

/**
 * Sets the injected fields of BgmMusicLoader: the music source and the downloader.
 */
public final class BgmMusicLoaderInjector {
  public static void injectMusicDataSource(BgmMusicLoader instance, MusicDataSource mMusicDataSource) {
    instance.mMusicDataSource = mMusicDataSource;
  }

  public static void injectOkDownload(BgmMusicLoader instance, OkDownload mOkDownload) {
    instance.mOkDownload = mOkDownload;
  }
}
