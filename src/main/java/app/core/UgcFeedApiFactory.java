/*
 * Supplies the UgcFeedApi that AppModule.ugcFeedApi builds from an HttpClient. Each get() calls
 * the module again, so whether callers share one instance depends on how the component wraps this
 * factory.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the UgcFeedApi, built by AppModule.ugcFeedApi from an HttpClient.
 */
public final class UgcFeedApiFactory implements Factory<UgcFeedApi> {
  private final AppModule module;

  private final Provider<HttpClient> clientProvider;

  public UgcFeedApiFactory(AppModule module, Provider<HttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public UgcFeedApi get() {
    // A null from the module throws here with this message instead of reaching
    // UGCFeedVideosFragment.
    return Preconditions.checkNotNull(module.ugcFeedApi(clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UgcFeedApiFactory create(AppModule module, Provider<HttpClient> clientProvider) {
    return new UgcFeedApiFactory(module, clientProvider);
  }
}
