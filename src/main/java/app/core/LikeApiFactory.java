/*
 * Provides ExploreApi through the module, with an HTTP client that comes from a provider rather
 * than being held.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideCreatorApi for a new ExploreApi;
 * the user component's DoubleCheck keeps one.
 */
public final class LikeApiFactory implements Factory<ExploreApi> {
  private final DataSourceModule module;

  private final Provider<HttpClient> clientProvider;

  public LikeApiFactory(DataSourceModule module, Provider<HttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public ExploreApi get() {
    // The client provider is asked on each get(), so the client's lifetime follows that provider.
    return provideCreatorApi(module, clientProvider.get());
  }

  /**
   * Does the same as calling the constructor.
   */
  public static LikeApiFactory create(DataSourceModule module, Provider<HttpClient> clientProvider) {
    return new LikeApiFactory(module, clientProvider);
  }

  public static ExploreApi provideCreatorApi(DataSourceModule module, HttpClient client) {
    // If the module returns null, this throws a NullPointerException with this message instead of
    // handing null on.
    return Preconditions.checkNotNull(module.provideCreatorApi(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
