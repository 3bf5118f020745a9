/*
 * Gives a Dagger graph its LoginService: each get() takes a fresh HttpClient from clientProvider,
 * hands it to the module's loginService and refuses a null result.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the LoginService, built by AppModule.loginService from an HttpClient.
 */
public final class LoginServiceFactory implements Factory<LoginService> {
  private final AppModule module;

  private final Provider<HttpClient> clientProvider;

  public LoginServiceFactory(AppModule module, Provider<HttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public LoginService get() {
    // A null from the module throws a NullPointerException here instead of reaching the screens
    // that inject the service.
    return Preconditions.checkNotNull(module.loginService(clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoginServiceFactory create(AppModule module, Provider<HttpClient> clientProvider) {
    return new LoginServiceFactory(module, clientProvider);
  }
}
