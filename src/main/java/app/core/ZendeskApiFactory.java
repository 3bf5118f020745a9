package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ZendeskApiFactory implements Factory<ZendeskApi> {
  private final FeedbackModule module;

  private final Provider<HttpClient> okHttpClientProvider;

  public ZendeskApiFactory(FeedbackModule module, Provider<HttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ZendeskApi get() {
    return proxyProvideZendeskApi(module, okHttpClientProvider.get());
  }

  public static ZendeskApiFactory create(FeedbackModule module, Provider<HttpClient> okHttpClientProvider) {
    return new ZendeskApiFactory(module, okHttpClientProvider);
  }

  public static ZendeskApi proxyProvideZendeskApi(FeedbackModule instance, HttpClient okHttpClient) {
    return Preconditions.checkNotNull(instance.provideZendeskApi(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
