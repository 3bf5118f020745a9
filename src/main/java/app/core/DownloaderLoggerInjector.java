package app.core;

import com.qualevik.premium.feature.download.log.DownloaderLogger;

/**
 * Sets the injected fields of DownloaderLogger: the follow controller.
 */
public final class DownloaderLoggerInjector {
  public static void injectFollowController(DownloaderLogger instance, AccountBinder followController) {
    instance.followController = followController;
  }
}
