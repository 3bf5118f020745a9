/*
 * Dagger factory for DataSourceModule's MediaSource binding: get() takes a TaskApi from its
 * provider and passes it, with the module, to the static provideTaskRepository. That method throws
 * when the module yields null.
 */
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

  private final Provider<TaskApi> taskApiProvider;

  public FollowRepositoryFactory(DataSourceModule module, Provider<TaskApi> taskApiProvider) {
    this.module = module;
    this.taskApiProvider = taskApiProvider;
  }

  @Override
  public MediaSource get() {
    // A TaskApi is requested on each get(), so the provider's scoping decides whether repositories
    // share one.
    return provideTaskRepository(module, taskApiProvider.get());
  }

  public static FollowRepositoryFactory create(DataSourceModule module, Provider<TaskApi> taskApiProvider) {
    return new FollowRepositoryFactory(module, taskApiProvider);
  }

  public static MediaSource provideTaskRepository(DataSourceModule module, TaskApi taskApi) {
    return Preconditions.checkNotNull(module.provideTaskRepository(taskApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
