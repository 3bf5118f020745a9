/*
 * Writes dependencies into an InjectedComponent's fields, one field per overload, chosen by the
 * argument's static type. The overloads are independent, so callers may fill any subset in any
 * order. A second call for the same type replaces the stored reference.
 */
package app.core;

import com.qualevik.premium.log.utm_source.IUTMChannel;

import dagger.Lazy;

public final class ComponentFieldInjector {
  public static void inject(InjectedComponent instance, IUTMChannel channel) {
    instance.channel = channel;
  }

  public static void inject(InjectedComponent instance, BaseApi baseApi) {
    instance.baseApi = baseApi;
  }

  public static void inject(InjectedComponent instance, FlagStore flagStore) {
    instance.flagStore = flagStore;
  }

  public static void inject(InjectedComponent instance, RemoteConfigReader remoteConfigReader) {
    instance.remoteConfigReader = remoteConfigReader;
  }

  public static void inject(InjectedComponent instance, ConfigStore configStore) {
    instance.configStore = configStore;
  }

  public static void inject(InjectedComponent instance, Uploader uploader) {
    instance.uploader = uploader;
  }

  public static void inject(InjectedComponent instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void inject(InjectedComponent instance, VideoPlayerController videoPlayerController) {
    instance.videoPlayerController = videoPlayerController;
  }

  /**
   * The ad controller is kept as a dagger Lazy wrapper, so obtaining it is deferred until the
   * component calls get().
   */
  public static void inject(InjectedComponent instance, Lazy<AdController> adController) {
    instance.adController = adController;
  }
}
