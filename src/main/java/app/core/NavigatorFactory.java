/*
 * Obtains a RemoteConfigReader by passing a Session to AppModule.navigator. The session provider
 * is stored at construction and queried only inside get, once per call. proxyNavigator does the
 * same with a Session already in hand. A null reader leads checkNotNull to throw a
 * NullPointerException.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies RemoteConfigReader, built by AppModule.navigator from a Session.
 */
public final class NavigatorFactory implements Factory<RemoteConfigReader> {
  private final AppModule module;

  private final Provider<Session> sessionProvider;

  public NavigatorFactory(AppModule module, Provider<Session> sessionProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public RemoteConfigReader get() {
    return Preconditions.checkNotNull(module.navigator(sessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NavigatorFactory create(AppModule module, Provider<Session> sessionProvider) {
    return new NavigatorFactory(module, sessionProvider);
  }

  public static RemoteConfigReader proxyNavigator(AppModule instance, Session session) {
    return Preconditions.checkNotNull(instance.navigator(session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
