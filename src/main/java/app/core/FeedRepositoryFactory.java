package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideLocalRepository for a new FeedRepository;
 * the user component's DoubleCheck keeps one.
 */
public final class FeedRepositoryFactory implements Factory<FeedRepository> {
  private final DataSourceModule module;

  private final Provider<LikedVideoDao> daoProvider;

  public FeedRepositoryFactory(DataSourceModule module, Provider<LikedVideoDao> daoProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
  }

  @Override
  public FeedRepository get() {
    return provideLocalRepository(module, daoProvider.get());
  }

  public static FeedRepositoryFactory create(DataSourceModule module, Provider<LikedVideoDao> daoProvider) {
    return new FeedRepositoryFactory(module, daoProvider);
  }

  public static FeedRepository provideLocalRepository(DataSourceModule module, LikedVideoDao dao) {
    return Preconditions.checkNotNull(module.provideLocalRepository(dao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
