/*
 * The static provideRemoteApi takes an HttpClient that is already resolved and calls the module.
 * get() first takes the client from its provider, so the two paths end in the same module method.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideRemoteApi for a new ThemeProvider;
 * the user component's DoubleCheck keeps one.
 */
public final class CityApiFactory implements Factory<ThemeProvider> {
  private final DataSourceModule module;

  private final Provider<HttpClient> clientProvider;

  public CityApiFactory(DataSourceModule module, Provider<HttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public ThemeProvider get() {
    // The client provider is read on every call, before the module method runs.
    return provideRemoteApi(module, clientProvider.get());
  }

  public static CityApiFactory create(DataSourceModule module, Provider<HttpClient> clientProvider) {
    return new CityApiFactory(module, clientProvider);
  }

  public static ThemeProvider provideRemoteApi(DataSourceModule module, HttpClient client) {
    // A null ThemeProvider from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideRemoteApi(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
