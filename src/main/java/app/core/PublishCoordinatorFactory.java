package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideFollowGuideRepository for a new VideoDetailLoader2;
 * the user component's DoubleCheck keeps one.
 */
public final class PublishCoordinatorFactory implements Factory<VideoDetailLoader2> {
  private final DataSourceModule module;

  private final Provider<PlaybackHistoryStore> playbackHistoryRepositoryProvider;

  private final Provider<FollowRecordStore> followRecordRepositoryProvider;

  private final Provider<ConfigStore> localConfigProvider;

  private final Provider<FlagStore> remoteSwitchProvider;

  private final Provider<RemoteConfigReader> remoteConfigProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<AccountBinder> followControllerProvider;

  private final Provider<FollowGuideRecordDao> followGuideRecordDaoProvider;

  public PublishCoordinatorFactory(DataSourceModule module, Provider<PlaybackHistoryStore> playbackHistoryRepositoryProvider, Provider<FollowRecordStore> followRecordRepositoryProvider, Provider<ConfigStore> localConfigProvider, Provider<FlagStore> remoteSwitchProvider, Provider<RemoteConfigReader> remoteConfigProvider, Provider<UserManager> userManagerProvider, Provider<AccountBinder> followControllerProvider, Provider<FollowGuideRecordDao> followGuideRecordDaoProvider) {
    this.module = module;
    this.playbackHistoryRepositoryProvider = playbackHistoryRepositoryProvider;
    this.followRecordRepositoryProvider = followRecordRepositoryProvider;
    this.localConfigProvider = localConfigProvider;
    this.remoteSwitchProvider = remoteSwitchProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.userManagerProvider = userManagerProvider;
    this.followControllerProvider = followControllerProvider;
    this.followGuideRecordDaoProvider = followGuideRecordDaoProvider;
  }

  @Override
  public VideoDetailLoader2 get() {
    return provideFollowGuideRepository(module, playbackHistoryRepositoryProvider.get(), followRecordRepositoryProvider.get(), localConfigProvider.get(), remoteSwitchProvider.get(), remoteConfigProvider.get(), userManagerProvider.get(), followControllerProvider.get(), followGuideRecordDaoProvider.get());
  }

  public static PublishCoordinatorFactory create(DataSourceModule module, Provider<PlaybackHistoryStore> playbackHistoryRepositoryProvider, Provider<FollowRecordStore> followRecordRepositoryProvider, Provider<ConfigStore> localConfigProvider, Provider<FlagStore> remoteSwitchProvider, Provider<RemoteConfigReader> remoteConfigProvider, Provider<UserManager> userManagerProvider, Provider<AccountBinder> followControllerProvider, Provider<FollowGuideRecordDao> followGuideRecordDaoProvider) {
    return new PublishCoordinatorFactory(module, playbackHistoryRepositoryProvider, followRecordRepositoryProvider, localConfigProvider, remoteSwitchProvider, remoteConfigProvider, userManagerProvider, followControllerProvider, followGuideRecordDaoProvider);
  }

  public static VideoDetailLoader2 provideFollowGuideRepository(DataSourceModule module, PlaybackHistoryStore playbackHistoryRepository, FollowRecordStore followRecordRepository, ConfigStore localConfig, FlagStore remoteSwitch, RemoteConfigReader remoteConfig, UserManager userManager, AccountBinder followController, FollowGuideRecordDao followGuideRecordDao) {
    return Preconditions.checkNotNull(module.provideFollowGuideRepository(playbackHistoryRepository, followRecordRepository, localConfig, remoteSwitch, remoteConfig, userManager, followController, followGuideRecordDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
