/*
 * Builds an IFilterVideoPool from an AppDatabase and a RemoteConfigReader through
 * AppModule.filterVideoPool. The constructor only stores the two providers. get resolves the
 * database first and the config reader second, then hands both to the module. proxyFilterVideoPool
 * makes the same call with already-resolved arguments. Both entry points throw
 * NullPointerException when the module yields null.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.qualevik.premium.core.IFilterVideoPool;
import com.qualevik.premium.core.data.AppDatabase;

public final class FilterVideoPoolFactory implements Factory<IFilterVideoPool> {
  private final AppModule module;

  /**
   * Queried once per get, before the config reader provider.
   */
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<RemoteConfigReader> remoteConfigReaderProvider;

  public FilterVideoPoolFactory(AppModule module, Provider<AppDatabase> databaseProvider,
      Provider<RemoteConfigReader> remoteConfigReaderProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.remoteConfigReaderProvider = remoteConfigReaderProvider;
  }

  @Override
  public IFilterVideoPool get() {
    return Preconditions.checkNotNull(module.filterVideoPool(databaseProvider.get(), remoteConfigReaderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FilterVideoPoolFactory create(AppModule module,
      Provider<AppDatabase> databaseProvider, Provider<RemoteConfigReader> remoteConfigReaderProvider) {
    return new FilterVideoPoolFactory(module, databaseProvider, remoteConfigReaderProvider);
  }

  public static IFilterVideoPool proxyFilterVideoPool(AppModule instance, AppDatabase database,
      RemoteConfigReader remoteConfigReader) {
    return Preconditions.checkNotNull(instance.filterVideoPool(database, remoteConfigReader), "Cannot return null from a non-@Nullable @Provides method");
  }
}
