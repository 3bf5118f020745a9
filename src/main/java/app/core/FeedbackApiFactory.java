package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FeedbackApiFactory implements Factory<FeedbackApi> {
  private final FeedbackModule module;

  private final Provider<HttpClient> okHttpClientProvider;

  public FeedbackApiFactory(FeedbackModule module, Provider<HttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public FeedbackApi get() {
    return proxyProvideFeedbackApi(module, okHttpClientProvider.get());
  }

  public static FeedbackApiFactory create(FeedbackModule module, Provider<HttpClient> okHttpClientProvider) {
    return new FeedbackApiFactory(module, okHttpClientProvider);
  }

  public static FeedbackApi proxyProvideFeedbackApi(FeedbackModule instance, HttpClient okHttpClient) {
    return Preconditions.checkNotNull(instance.provideFeedbackApi(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
