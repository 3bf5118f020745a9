/*
 * Supplies RecommendedUserApi values. On each call, get() resolves the HttpClient provider and
 * passes the client with the module to the static provideRecommendApi, which throws a
 * NullPointerException rather than return null.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideRecommendApi for a new RecommendedUserApi;
 * the user component's DoubleCheck keeps one.
 */
public final class RecommendedUserFactory implements Factory<RecommendedUserApi> {
  private final DataSourceModule module;

  private final Provider<HttpClient> clientProvider;

  /**
   * Stores both without checks; a null provider fails only when get() runs.
   */
  public RecommendedUserFactory(DataSourceModule module, Provider<HttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public RecommendedUserApi get() {
    return provideRecommendApi(module, clientProvider.get());
  }

  public static RecommendedUserFactory create(DataSourceModule module, Provider<HttpClient> clientProvider) {
    return new RecommendedUserFactory(module, clientProvider);
  }

  /**
   * Lets callers that already hold a client skip the provider.
   */
  public static RecommendedUserApi provideRecommendApi(DataSourceModule module, HttpClient client) {
    return Preconditions.checkNotNull(module.provideRecommendApi(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
