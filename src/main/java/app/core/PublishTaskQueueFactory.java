/*
 * Supplies AccountStateListener values. On each call, get() resolves the follow-record store
 * provider and passes the store with the module to the static provideFollowRecord, which throws a
 * NullPointerException instead of returning a null result. create() builds the same factory as the
 * constructor.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideFollowRecord for a new AccountStateListener;
 * the user component's DoubleCheck keeps one.
 */
public final class PublishTaskQueueFactory implements Factory<AccountStateListener> {
  private final DataSourceModule module;

  private final Provider<FollowRecordStore> repositoryProvider;

  public PublishTaskQueueFactory(DataSourceModule module, Provider<FollowRecordStore> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AccountStateListener get() {
    return provideFollowRecord(module, repositoryProvider.get());
  }

  public static PublishTaskQueueFactory create(DataSourceModule module, Provider<FollowRecordStore> repositoryProvider) {
    return new PublishTaskQueueFactory(module, repositoryProvider);
  }

  /**
   * Callable without a factory instance when the store is already at hand.
   */
  public static AccountStateListener provideFollowRecord(DataSourceModule module, FollowRecordStore repository) {
    return Preconditions.checkNotNull(module.provideFollowRecord(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
