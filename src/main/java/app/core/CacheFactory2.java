/*
 * Dagger factory for the ExoPlayer Cache: get() delegates to the static provideCache, which calls
 * MediaModule.provideCache and fails on a null result.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.google.android.exoplayer2.upstream.cache.Cache;

public final class CacheFactory2 implements Factory<Cache> {
  private final MediaModule module;

  public CacheFactory2(MediaModule module) {
    this.module = module;
  }

  @Override
  public Cache get() {
    return provideCache(module);
  }

  public static CacheFactory2 create(MediaModule module) {
    return new CacheFactory2(module);
  }

  /**
   * Each call makes the module build a new SimpleCache; this class holds no instance.
   */
  public static Cache provideCache(MediaModule instance) {
    return Preconditions.checkNotNull(instance.provideCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
