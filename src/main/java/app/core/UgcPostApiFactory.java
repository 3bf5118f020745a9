/*
 * Provides the Validator API through DataSourceModule.provideMainApi, with an HttpClient taken
 * from the provider.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideMainApi for a new Validator;
 * the user component's DoubleCheck keeps one.
 */
public final class UgcPostApiFactory implements Factory<Validator> {
  private final DataSourceModule module;

  private final Provider<HttpClient> clientProvider;

  public UgcPostApiFactory(DataSourceModule module, Provider<HttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public Validator get() {
    // The client is fetched on each call, so get() uses whatever the provider yields at that
    // moment.
    return provideMainApi(module, clientProvider.get());
  }

  public static UgcPostApiFactory create(DataSourceModule module, Provider<HttpClient> clientProvider) {
    return new UgcPostApiFactory(module, clientProvider);
  }

  /**
   * A static path that needs no factory instance. If the module returns null, it throws with the
   * message below instead of returning null.
   */
  public static Validator provideMainApi(DataSourceModule module, HttpClient client) {
    return Preconditions.checkNotNull(module.provideMainApi(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
