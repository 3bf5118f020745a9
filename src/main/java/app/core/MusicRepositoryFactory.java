/*
 * Dagger factory that builds a PlaybackHistoryStore through the module's
 * providePlaybackHistoryRepository. It pulls a UserManager and a PlaybackHistoryDao from their
 * providers to do so.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.providePlaybackHistoryRepository for a new PlaybackHistoryStore;
 * the user component's DoubleCheck keeps one.
 */
public final class MusicRepositoryFactory implements Factory<PlaybackHistoryStore> {
  private final DataSourceModule module;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<PlaybackHistoryDao> playbackHistoryDaoProvider;

  public MusicRepositoryFactory(DataSourceModule module, Provider<UserManager> userManagerProvider, Provider<PlaybackHistoryDao> playbackHistoryDaoProvider) {
    this.module = module;
    this.userManagerProvider = userManagerProvider;
    this.playbackHistoryDaoProvider = playbackHistoryDaoProvider;
  }

  @Override
  public PlaybackHistoryStore get() {
    // Both providers are asked on every get(), the user manager first and then the dao, and the
    // module is called with the two results.
    return providePlaybackHistoryRepository(module, userManagerProvider.get(), playbackHistoryDaoProvider.get());
  }

  public static MusicRepositoryFactory create(DataSourceModule module, Provider<UserManager> userManagerProvider, Provider<PlaybackHistoryDao> playbackHistoryDaoProvider) {
    return new MusicRepositoryFactory(module, userManagerProvider, playbackHistoryDaoProvider);
  }

  /**
   * A null from the module throws NullPointerException with this message. create() only wraps the
   * constructor.
   */
  public static PlaybackHistoryStore providePlaybackHistoryRepository(DataSourceModule module, UserManager userManager, PlaybackHistoryDao playbackHistoryDao) {
    return Preconditions.checkNotNull(module.providePlaybackHistoryRepository(userManager, playbackHistoryDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
