package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FeedbackPresenterFactory implements Factory<FeedbackPresenter> {
  private final FeedbackModule module;

  private final Provider<ZendeskApi> zendeskApiProvider;

  private final Provider<RemoteConfigReader> remoteConfigProvider;

  public FeedbackPresenterFactory(FeedbackModule module, Provider<ZendeskApi> zendeskApiProvider, Provider<RemoteConfigReader> remoteConfigProvider) {
    this.module = module;
    this.zendeskApiProvider = zendeskApiProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public FeedbackPresenter get() {
    return proxyProvideZendeskRepository(module, zendeskApiProvider.get(), remoteConfigProvider.get());
  }

  public static FeedbackPresenterFactory create(FeedbackModule module, Provider<ZendeskApi> zendeskApiProvider, Provider<RemoteConfigReader> remoteConfigProvider) {
    return new FeedbackPresenterFactory(module, zendeskApiProvider, remoteConfigProvider);
  }

  public static FeedbackPresenter proxyProvideZendeskRepository(FeedbackModule instance, ZendeskApi zendeskApi, RemoteConfigReader remoteConfig) {
    return Preconditions.checkNotNull(instance.provideZendeskRepository(zendeskApi, remoteConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
