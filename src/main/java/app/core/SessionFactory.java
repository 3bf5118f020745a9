package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies Session, built by AppModule.session from an HttpClient.
 */
public final class SessionFactory implements Factory<Session> {
  private final AppModule module;

  private final Provider<HttpClient> contextProvider;

  public SessionFactory(AppModule module, Provider<HttpClient> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Session get() {
    // Re-resolves the client and re-runs the module on every call. Null is rejected.
    return Preconditions.checkNotNull(module.session(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SessionFactory create(AppModule module, Provider<HttpClient> contextProvider) {
    return new SessionFactory(module, contextProvider);
  }

  /**
   * Static form for a client already resolved.
   */
  public static Session proxySession(AppModule instance, HttpClient context) {
    return Preconditions.checkNotNull(instance.session(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
