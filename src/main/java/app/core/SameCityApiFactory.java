/*
 * Builds the SameCityApi for Dagger: get() takes the HttpClient from its provider and hands it to
 * provideSameCityApi, which asks DataSourceModule for the api and refuses a null result.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideSameCityApi for a new SameCityApi;
 * the user component's DoubleCheck keeps one.
 */
public final class SameCityApiFactory implements Factory<SameCityApi> {
  private final DataSourceModule module;

  private final Provider<HttpClient> clientProvider;

  public SameCityApiFactory(DataSourceModule module, Provider<HttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public SameCityApi get() {
    // The client is fetched from its provider on every call, so any sharing depends on that
    // provider.
    return provideSameCityApi(module, clientProvider.get());
  }

  public static SameCityApiFactory create(DataSourceModule module, Provider<HttpClient> clientProvider) {
    return new SameCityApiFactory(module, clientProvider);
  }

  public static SameCityApi provideSameCityApi(DataSourceModule module, HttpClient client) {
    // checkNotNull throws a NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(module.provideSameCityApi(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
