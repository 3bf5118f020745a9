/*
 * Provides ListPageCache from UserNetworkModule.provideDataSource, asking the module again on
 * every get().
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ListPageCacheFactory implements Factory<ListPageCache> {
  private final UserNetworkModule module;

  public ListPageCacheFactory(UserNetworkModule module) {
    this.module = module;
  }

  @Override
  public ListPageCache get() {
    return proxyProvideDataSource(module);
  }

  public static ListPageCacheFactory create(UserNetworkModule module) {
    return new ListPageCacheFactory(module);
  }

  public static ListPageCache proxyProvideDataSource(UserNetworkModule instance) {
    // If the module returns null, this throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideDataSource(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
