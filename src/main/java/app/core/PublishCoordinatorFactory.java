/*
 * Supplies VideoDetailLoader2 values from DataSourceModule, which needs nine inputs: the module
 * itself and the values of eight providers. The constructor and create() only store these. On each
 * call, get() resolves every provider and passes the results to the static provide method, which
 * calls the module and refuses a null result. Code that already holds all the inputs can call the
 * static method directly and skip the providers.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideFollowGuideRepository for a new VideoDetailLoader2;
 * the user component's DoubleCheck keeps one.
 */
public final class PublishCoordinatorFactory implements Factory<VideoDetailLoader2> {
  /**
   * Held as is, so the same module instance serves every get().
   */
  private final DataSourceModule module;

  private final Provider<PlaybackHistoryStore> playbackHistoryRepositoryProvider;

  private final Provider<FollowRecordStore> followRecordRepositoryProvider;

  private final Provider<ConfigStore> configStoreProvider;

  private final Provider<FlagStore> flagStoreProvider;

  private final Provider<RemoteConfigReader> remoteConfigProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<AccountBinder> accountBinderProvider;

  private final Provider<FollowGuideRecordDao> followGuideRecordDaoProvider;

  /**
   * Only stores references and checks none of them for null; a null provider fails later, with a
   * NullPointerException when get() calls it.
   */
  public PublishCoordinatorFactory(DataSourceModule module, Provider<PlaybackHistoryStore> playbackHistoryRepositoryProvider, Provider<FollowRecordStore> followRecordRepositoryProvider, Provider<ConfigStore> configStoreProvider, Provider<FlagStore> flagStoreProvider, Provider<RemoteConfigReader> remoteConfigProvider, Provider<UserManager> userManagerProvider, Provider<AccountBinder> accountBinderProvider, Provider<FollowGuideRecordDao> followGuideRecordDaoProvider) {
    this.module = module;
    this.playbackHistoryRepositoryProvider = playbackHistoryRepositoryProvider;
    this.followRecordRepositoryProvider = followRecordRepositoryProvider;
    this.configStoreProvider = configStoreProvider;
    this.flagStoreProvider = flagStoreProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.userManagerProvider = userManagerProvider;
    this.accountBinderProvider = accountBinderProvider;
    this.followGuideRecordDaoProvider = followGuideRecordDaoProvider;
  }

  @Override
  public VideoDetailLoader2 get() {
    // Java evaluates arguments left to right, so the providers are asked in parameter order, from
    // playback history to the follow-guide record DAO, and every call asks all of them again.
    return provideFollowGuideRepository(module, playbackHistoryRepositoryProvider.get(), followRecordRepositoryProvider.get(), configStoreProvider.get(), flagStoreProvider.get(), remoteConfigProvider.get(), userManagerProvider.get(), accountBinderProvider.get(), followGuideRecordDaoProvider.get());
  }

  /**
   * Same as the constructor; both leave the real work to get().
   */
  public static PublishCoordinatorFactory create(DataSourceModule module, Provider<PlaybackHistoryStore> playbackHistoryRepositoryProvider, Provider<FollowRecordStore> followRecordRepositoryProvider, Provider<ConfigStore> configStoreProvider, Provider<FlagStore> flagStoreProvider, Provider<RemoteConfigReader> remoteConfigProvider, Provider<UserManager> userManagerProvider, Provider<AccountBinder> accountBinderProvider, Provider<FollowGuideRecordDao> followGuideRecordDaoProvider) {
    return new PublishCoordinatorFactory(module, playbackHistoryRepositoryProvider, followRecordRepositoryProvider, configStoreProvider, flagStoreProvider, remoteConfigProvider, userManagerProvider, accountBinderProvider, followGuideRecordDaoProvider);
  }

  /**
   * Dagger's Preconditions.checkNotNull throws a NullPointerException with the message below if
   * the module returns null, so neither this method nor get() ever hands out null.
   */
  public static VideoDetailLoader2 provideFollowGuideRepository(DataSourceModule module, PlaybackHistoryStore playbackHistoryRepository, FollowRecordStore followRecordRepository, ConfigStore configStore, FlagStore flagStore, RemoteConfigReader remoteConfig, UserManager userManager, AccountBinder accountBinder, FollowGuideRecordDao followGuideRecordDao) {
    return Preconditions.checkNotNull(module.provideFollowGuideRepository(playbackHistoryRepository, followRecordRepository, configStore, flagStore, remoteConfig, userManager, accountBinder, followGuideRecordDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
