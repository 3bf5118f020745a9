/*
 * Dagger factory for FollowRecordStore, built by DataSourceModule.provideFollowRecordRepository
 * from a FollowRecordDao and a UserManager. get() resolves both providers each time and passes
 * them through the static method. Callers already holding both values can call that method
 * directly.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideFollowRecordRepository for a new FollowRecordStore;
 * the user component's DoubleCheck keeps one.
 */
public final class PostPublisherFactory implements Factory<FollowRecordStore> {
  private final DataSourceModule module;

  private final Provider<FollowRecordDao> followRecordDaoProvider;

  private final Provider<UserManager> userManagerProvider;

  public PostPublisherFactory(DataSourceModule module, Provider<FollowRecordDao> followRecordDaoProvider, Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.followRecordDaoProvider = followRecordDaoProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public FollowRecordStore get() {
    // The DAO provider is read first, then the user manager provider, on every call.
    return provideFollowRecordRepository(module, followRecordDaoProvider.get(), userManagerProvider.get());
  }

  public static PostPublisherFactory create(DataSourceModule module, Provider<FollowRecordDao> followRecordDaoProvider, Provider<UserManager> userManagerProvider) {
    // Only stores the module and providers; nothing is resolved until get().
    return new PostPublisherFactory(module, followRecordDaoProvider, userManagerProvider);
  }

  public static FollowRecordStore provideFollowRecordRepository(DataSourceModule module, FollowRecordDao followRecordDao, UserManager userManager) {
    // A null from the module throws a NullPointerException with this message, so no caller ever
    // receives a null store.
    return Preconditions.checkNotNull(module.provideFollowRecordRepository(followRecordDao, userManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
