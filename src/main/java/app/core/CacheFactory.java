/*
 * Builds a PreloadController from a FlagStore through AppModule.preloadController. get resolves
 * the FlagStore provider, then passes the result on, and proxyCache does the same with a FlagStore
 * the caller supplies. A null controller from the module ends in a NullPointerException.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CacheFactory implements Factory<PreloadController> {
  private final AppModule module;

  private final Provider<FlagStore> flagStoreProvider;

  public CacheFactory(AppModule module, Provider<FlagStore> flagStoreProvider) {
    this.module = module;
    this.flagStoreProvider = flagStoreProvider;
  }

  @Override
  public PreloadController get() {
    // Nothing is stored, so each get runs the provider lookup and the module method again.
    return Preconditions.checkNotNull(module.preloadController(flagStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CacheFactory create(AppModule module, Provider<FlagStore> flagStoreProvider) {
    return new CacheFactory(module, flagStoreProvider);
  }

  public static PreloadController proxyCache(AppModule instance, FlagStore flagStore) {
    return Preconditions.checkNotNull(instance.preloadController(flagStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
