/*
 * Builds a RecommendDataSource from a SearchRecommendApi through AppModule.recommendDataSource.
 * get resolves the API provider each time, and proxyPreferenceStore takes an API object directly.
 * Both throw NullPointerException via checkNotNull if the module returns null.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreferenceStoreFactory implements Factory<RecommendDataSource> {
  private final AppModule module;

  /**
   * This provider is resolved only inside get, so constructing the factory does not build the API.
   */
  private final Provider<SearchRecommendApi> apiProvider;

  public PreferenceStoreFactory(AppModule module,
      Provider<SearchRecommendApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public RecommendDataSource get() {
    return Preconditions.checkNotNull(module.recommendDataSource(apiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PreferenceStoreFactory create(AppModule module,
      Provider<SearchRecommendApi> apiProvider) {
    return new PreferenceStoreFactory(module, apiProvider);
  }

  public static RecommendDataSource proxyPreferenceStore(AppModule instance,
      SearchRecommendApi api) {
    return Preconditions.checkNotNull(instance.recommendDataSource(api), "Cannot return null from a non-@Nullable @Provides method");
  }
}
