/*
 * Wraps DataSourceModule's TaskApi binding as a Dagger factory: get() takes an HttpClient from its
 * provider and passes it, with the module, to the static provideTaskApi. That method throws when
 * the module returns null.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideTaskApi for a new TaskApi;
 * the user component's DoubleCheck keeps one.
 */
public final class FollowApiFactory implements Factory<TaskApi> {
  private final DataSourceModule module;

  private final Provider<HttpClient> clientProvider;

  public FollowApiFactory(DataSourceModule module, Provider<HttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public TaskApi get() {
    // A client is requested on every get(), so the provider's own scoping decides which HttpClient
    // each TaskApi receives.
    return provideTaskApi(module, clientProvider.get());
  }

  public static FollowApiFactory create(DataSourceModule module, Provider<HttpClient> clientProvider) {
    return new FollowApiFactory(module, clientProvider);
  }

  public static TaskApi provideTaskApi(DataSourceModule module, HttpClient client) {
    return Preconditions.checkNotNull(module.provideTaskApi(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
