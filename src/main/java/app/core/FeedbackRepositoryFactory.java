package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FeedbackRepositoryFactory implements Factory<FeedbackRepository> {
  private final FeedbackModule module;

  private final Provider<FeedbackApi> feedbackApiProvider;

  public FeedbackRepositoryFactory(FeedbackModule module, Provider<FeedbackApi> feedbackApiProvider) {
    this.module = module;
    this.feedbackApiProvider = feedbackApiProvider;
  }

  @Override
  public FeedbackRepository get() {
    return proxyProvideFeedbackRepository(module, feedbackApiProvider.get());
  }

  public static FeedbackRepositoryFactory create(FeedbackModule module, Provider<FeedbackApi> feedbackApiProvider) {
    return new FeedbackRepositoryFactory(module, feedbackApiProvider);
  }

  public static FeedbackRepository proxyProvideFeedbackRepository(FeedbackModule instance, FeedbackApi feedbackApi) {
    return Preconditions.checkNotNull(instance.provideFeedbackRepository(feedbackApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
