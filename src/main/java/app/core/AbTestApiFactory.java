/*
 * Hands out the A/B-test API for injection. Each get pulls an HttpClient from its provider and
 * passes it to the module, which builds the result; the factory keeps no instance of its own, so
 * every get reaches the module again.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the A/B-test API (DownloadManager), built by AppModule.abTestApi from an HttpClient.
 */
public final class AbTestApiFactory implements Factory<DownloadManager> {
  private final AppModule module;

  private final Provider<HttpClient> clientProvider;

  public AbTestApiFactory(AppModule module, Provider<HttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public DownloadManager get() {
    // The client provider is asked again on each get, so whether calls share one client depends on
    // that provider.
    return proxyAbTestApi(module, clientProvider.get());
  }

  public static AbTestApiFactory create(AppModule module, Provider<HttpClient> clientProvider) {
    return new AbTestApiFactory(module, clientProvider);
  }

  public static DownloadManager proxyAbTestApi(AppModule instance, HttpClient client) {
    // A null from abTestApi is not passed on: checkNotNull throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.abTestApi(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
