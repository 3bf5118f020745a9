package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies SuggestionsSource from an HttpClient and an ActionHandler.
 */
public final class SyncerFactory implements Factory<SuggestionsSource> {
  private final AppModule module;

  private final Provider<HttpClient> contextProvider;

  private final Provider<ActionHandler> cacheDaoProvider;

  public SyncerFactory(AppModule module, Provider<HttpClient> contextProvider,
      Provider<ActionHandler> cacheDaoProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cacheDaoProvider = cacheDaoProvider;
  }

  @Override
  public SuggestionsSource get() {
    // Both dependencies are resolved on every call, client first, before the module runs. A null
    // source is rejected.
    return Preconditions.checkNotNull(module.suggestionsSource(contextProvider.get(), cacheDaoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SyncerFactory create(AppModule module, Provider<HttpClient> contextProvider,
      Provider<ActionHandler> cacheDaoProvider) {
    return new SyncerFactory(module, contextProvider, cacheDaoProvider);
  }

  /**
   * Static form taking both dependencies already resolved, in the module's argument order.
   */
  public static SuggestionsSource proxySyncer(AppModule instance, HttpClient context,
      ActionHandler cacheDao) {
    return Preconditions.checkNotNull(instance.suggestionsSource(context, cacheDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
