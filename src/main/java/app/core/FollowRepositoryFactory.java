package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideTaskRepository for a new MediaSource;
 * the user component's DoubleCheck keeps one.
 */
public final class FollowRepositoryFactory implements Factory<MediaSource> {
  private final DataSourceModule module;

  private final Provider<TaskApi> apiServiceProvider;

  public FollowRepositoryFactory(DataSourceModule module, Provider<TaskApi> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public MediaSource get() {
    return provideTaskRepository(module, apiServiceProvider.get());
  }

  public static FollowRepositoryFactory create(DataSourceModule module, Provider<TaskApi> apiServiceProvider) {
    return new FollowRepositoryFactory(module, apiServiceProvider);
  }

  public static MediaSource provideTaskRepository(DataSourceModule module, TaskApi apiService) {
    return Preconditions.checkNotNull(module.provideTaskRepository(apiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
