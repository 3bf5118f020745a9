/*
 * Dagger factory for CdnApi. Each get() takes an HttpClient from its provider and hands it to
 * AppModule.cdnApi through the static proxy, which also accepts a client resolved elsewhere.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CdnApiFactory implements Factory<CdnApi> {
  private final AppModule module;

  private final Provider<HttpClient> clientProvider;

  public CdnApiFactory(AppModule module, Provider<HttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public CdnApi get() {
    return proxyCdnApi(module, clientProvider.get());
  }

  public static CdnApiFactory create(AppModule module, Provider<HttpClient> clientProvider) {
    return new CdnApiFactory(module, clientProvider);
  }

  public static CdnApi proxyCdnApi(AppModule instance, HttpClient client) {
    // A null result from AppModule.cdnApi is rejected here with a NullPointerException rather than
    // returned.
    return Preconditions.checkNotNull(instance.cdnApi(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
