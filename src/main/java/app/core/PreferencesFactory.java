/*
 * Builds a SearchRecommendApi from an HttpClient through AppModule.searchRecommendApi. get pulls
 * the client from its provider on each call, while proxyPreferences accepts a client directly. A
 * null API makes checkNotNull throw a NullPointerException.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreferencesFactory implements Factory<SearchRecommendApi> {
  private final AppModule module;

  private final Provider<HttpClient> clientProvider;

  public PreferencesFactory(AppModule module, Provider<HttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public SearchRecommendApi get() {
    // Every get repeats the client lookup and the module call, because this class stores no
    // result.
    return Preconditions.checkNotNull(module.searchRecommendApi(clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PreferencesFactory create(AppModule module, Provider<HttpClient> clientProvider) {
    return new PreferencesFactory(module, clientProvider);
  }

  public static SearchRecommendApi proxyPreferences(AppModule instance, HttpClient client) {
    return Preconditions.checkNotNull(instance.searchRecommendApi(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
