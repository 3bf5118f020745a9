/*
 * Each get asks AppModule.adCache for the ad cache; the factory holds no instance itself, and a
 * null result throws NullPointerException rather than being injected.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdCacheFactory implements Factory<AdCache> {
  private final AppModule module;

  public AdCacheFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AdCache get() {
    return proxyAdCache(module);
  }

  public static AdCacheFactory create(AppModule module) {
    return new AdCacheFactory(module);
  }

  public static AdCache proxyAdCache(AppModule instance) {
    return Preconditions.checkNotNull(instance.adCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
