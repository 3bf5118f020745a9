package app.core;

import com.qualevik.premium.log.utm_source.IUTMChannel;

import dagger.Lazy;

/**
 * Field setters, one overload per dependency. Each assigns directly with no checks.
 */
public final class ComponentFieldInjector {
  public static void inject(InjectedComponent obj, IUTMChannel channel) {
    obj.channel = channel;
  }

  public static void inject(InjectedComponent obj, BaseApi baseApi) {
    obj.baseApi = baseApi;
  }

  public static void inject(InjectedComponent obj, FlagStore flagStore) {
    obj.flagStore = flagStore;
  }

  public static void inject(InjectedComponent obj, RemoteConfigReader remoteConfigReader) {
    obj.remoteConfigReader = remoteConfigReader;
  }

  public static void inject(InjectedComponent obj, ConfigStore configStore) {
    obj.configStore = configStore;
  }

  public static void inject(InjectedComponent obj, Uploader uploader) {
    obj.uploader = uploader;
  }

  public static void inject(InjectedComponent obj, UserManager userManager) {
    obj.userManager = userManager;
  }

  public static void inject(InjectedComponent obj, VideoPlayerController videoPlayerController) {
    obj.videoPlayerController = videoPlayerController;
  }

  /**
   * Stores the Lazy wrapper itself. The AdController is obtained only when get() is called.
   */
  public static void inject(InjectedComponent obj, Lazy<AdController> adController) {
    obj.adController = adController;
  }
}
