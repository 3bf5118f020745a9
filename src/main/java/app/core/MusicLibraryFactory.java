/*
 * Dagger factory that builds a VideoInfoCallback from a PlaybackHistoryStore through the module's
 * providePlaybackHistory.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.providePlaybackHistory for a new VideoInfoCallback;
 * the user component's DoubleCheck keeps one.
 */
public final class MusicLibraryFactory implements Factory<VideoInfoCallback> {
  private final DataSourceModule module;

  private final Provider<PlaybackHistoryStore> repositoryProvider;

  public MusicLibraryFactory(DataSourceModule module, Provider<PlaybackHistoryStore> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VideoInfoCallback get() {
    // The store provider is asked on each get(), before the module is called.
    return providePlaybackHistory(module, repositoryProvider.get());
  }

  public static MusicLibraryFactory create(DataSourceModule module, Provider<PlaybackHistoryStore> repositoryProvider) {
    return new MusicLibraryFactory(module, repositoryProvider);
  }

  /**
   * A null result from the module throws NullPointerException with this message.
   */
  public static VideoInfoCallback providePlaybackHistory(DataSourceModule module, PlaybackHistoryStore repository) {
    return Preconditions.checkNotNull(module.providePlaybackHistory(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
