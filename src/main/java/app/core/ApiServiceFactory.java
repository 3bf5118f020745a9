package app.core;

/**
 * Each get() resolves the client provider and builds a new Retrofit service through the module.
 * This factory caches nothing itself, and a null result fails in checkNotNull.
 */
public final class ApiServiceFactory implements Factory<ApiService2> {
  private final MediaModule module;

  private final Provider<HttpClient> clientProvider;

  public ApiServiceFactory(MediaModule module, Provider<HttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public ApiService2 get() {
    return provideApi(module, clientProvider.get());
  }

  public static ApiServiceFactory create(MediaModule module, Provider<HttpClient> clientProvider) {
    return new ApiServiceFactory(module, clientProvider);
  }

  public static ApiService2 provideApi(MediaModule instance, HttpClient httpClient) {
    return Preconditions.checkNotNull(instance.provideRetrofit(httpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
