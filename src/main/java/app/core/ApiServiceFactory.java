/*
 * Dagger factory that supplies the ApiService built by MediaModule.provideRetrofit. get() takes an
 * HttpClient from the injected provider and passes it, with the module, to the static provideApi,
 * which rejects a null result.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApiServiceFactory implements Factory<ApiService> {
  private final MediaModule module;

  private final Provider<HttpClient> clientProvider;

  public ApiServiceFactory(MediaModule module, Provider<HttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public ApiService get() {
    // The factory keeps no instance, so each get() asks the client provider and the module again.
    return provideApi(module, clientProvider.get());
  }

  public static ApiServiceFactory create(MediaModule module, Provider<HttpClient> clientProvider) {
    return new ApiServiceFactory(module, clientProvider);
  }

  public static ApiService provideApi(MediaModule instance, HttpClient httpClient) {
    return Preconditions.checkNotNull(instance.provideRetrofit(httpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
