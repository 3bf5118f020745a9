/*
 * Builds a NoCacheApi from an HttpClient through AppModule.noCacheApi. get pulls the client from
 * its provider each time it runs, and proxyEventLogger accepts a client directly. Either way, a
 * null API triggers a NullPointerException from checkNotNull.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EventLoggerFactory implements Factory<NoCacheApi> {
  private final AppModule module;

  private final Provider<HttpClient> clientProvider;

  public EventLoggerFactory(AppModule module, Provider<HttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public NoCacheApi get() {
    // The client lookup happens inside get, not at construction, so the client provider is
    // untouched until first use.
    return Preconditions.checkNotNull(module.noCacheApi(clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EventLoggerFactory create(AppModule module, Provider<HttpClient> clientProvider) {
    return new EventLoggerFactory(module, clientProvider);
  }

  public static NoCacheApi proxyEventLogger(AppModule instance, HttpClient client) {
    return Preconditions.checkNotNull(instance.noCacheApi(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
