/*
 * Builds a Session from an HttpClient via AppModule.session. get resolves the client provider on
 * every call, and proxySession takes a client directly. A null Session makes checkNotNull throw a
 * NullPointerException.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionFactory implements Factory<Session> {
  private final AppModule module;

  private final Provider<HttpClient> clientProvider;

  public SessionFactory(AppModule module, Provider<HttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public Session get() {
    // Nothing is cached, so each get triggers a new client lookup and a new module call.
    return Preconditions.checkNotNull(module.session(clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SessionFactory create(AppModule module, Provider<HttpClient> clientProvider) {
    return new SessionFactory(module, clientProvider);
  }

  public static Session proxySession(AppModule instance, HttpClient client) {
    return Preconditions.checkNotNull(instance.session(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
