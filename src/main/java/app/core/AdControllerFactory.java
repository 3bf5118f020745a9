/*
 * Builds an AdController on each get: a VideoPlayerController and an AdCountDao are taken from
 * their providers, in that order, and passed to the module, which does the building.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the download dialog's AdController via AppModule.adController.
 */
public final class AdControllerFactory implements Factory<AdController> {
  private final AppModule module;

  private final Provider<VideoPlayerController> videoPlayerControllerProvider;

  private final Provider<AdCountDao> adCountDaoProvider;

  public AdControllerFactory(AppModule module, Provider<VideoPlayerController> videoPlayerControllerProvider,
      Provider<AdCountDao> adCountDaoProvider) {
    this.module = module;
    this.videoPlayerControllerProvider = videoPlayerControllerProvider;
    this.adCountDaoProvider = adCountDaoProvider;
  }

  @Override
  public AdController get() {
    // Both providers are read anew on every get; a null controller from the module throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(module.adController(videoPlayerControllerProvider.get(), adCountDaoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry that wires the module and both providers without calling get, so nothing is built
   * until a controller is first asked for.
   */
  public static AdControllerFactory create(AppModule module, Provider<VideoPlayerController> videoPlayerControllerProvider,
      Provider<AdCountDao> adCountDaoProvider) {
    return new AdControllerFactory(module, videoPlayerControllerProvider, adCountDaoProvider);
  }
}
