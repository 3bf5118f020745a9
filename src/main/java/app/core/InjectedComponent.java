/*
 * Groups nine package-private @Inject fields, one per dependency.
 */
package app.core;

import com.qualevik.premium.log.utm_source.IUTMChannel;

import dagger.Lazy;

import javax.inject.Inject;

/** The members that ComponentFieldInjector sets, one field each. */
public class InjectedComponent {
  @Inject IUTMChannel channel;
  @Inject BaseApi baseApi;
  @Inject FlagStore flagStore;
  @Inject RemoteConfigReader remoteConfigReader;
  @Inject ConfigStore configStore;
  @Inject Uploader uploader;
  @Inject UserManager userManager;
  @Inject VideoPlayerController videoPlayerController;
  /**
   * dagger.Lazy defers creating the AdController until its first get(), then returns that same
   * instance.
   */
  @Inject Lazy<AdController> adController;
}
