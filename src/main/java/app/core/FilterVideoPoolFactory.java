package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.qualevik.premium.core.IFilterVideoPool;
import com.qualevik.premium.core.data.AppDatabase;

/**
 * Supplies IFilterVideoPool by handing an AppDatabase and a RemoteConfigReader to
 * AppModule.filterVideoPool.
 */
public final class FilterVideoPoolFactory implements Factory<IFilterVideoPool> {
  private final AppModule module;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<RemoteConfigReader> storageProvider;

  public FilterVideoPoolFactory(AppModule module, Provider<AppDatabase> databaseProvider,
      Provider<RemoteConfigReader> storageProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public IFilterVideoPool get() {
    // Nothing is cached. Each call pulls both providers again and re-runs the module method, and a
    // null result is rejected.
    return Preconditions.checkNotNull(module.filterVideoPool(databaseProvider.get(), storageProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FilterVideoPoolFactory create(AppModule module,
      Provider<AppDatabase> databaseProvider, Provider<RemoteConfigReader> storageProvider) {
    return new FilterVideoPoolFactory(module, databaseProvider, storageProvider);
  }

  /**
   * Same call for dependencies already in hand, without the providers.
   */
  public static IFilterVideoPool proxyFilterVideoPool(AppModule instance, AppDatabase database,
      RemoteConfigReader storage) {
    return Preconditions.checkNotNull(instance.filterVideoPool(database, storage), "Cannot return null from a non-@Nullable @Provides method");
  }
}
