/*
 * Dagger factory for LocalStore. The instance keeps the module and an AppDatabase provider. The
 * static provideLocalStore takes an AppDatabase directly for callers that already have one.
 */
package app.core;

import com.qualevik.premium.core.data.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideLocalStore for a new LocalStore;
 * the user component's DoubleCheck keeps one.
 */
public final class PlayRecordStoreFactory implements Factory<LocalStore> {
  private final DataSourceModule module;

  private final Provider<AppDatabase> dbProvider;

  public PlayRecordStoreFactory(DataSourceModule module, Provider<AppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public LocalStore get() {
    // The AppDatabase is fetched from its provider at each get().
    return provideLocalStore(module, dbProvider.get());
  }

  public static PlayRecordStoreFactory create(DataSourceModule module, Provider<AppDatabase> dbProvider) {
    return new PlayRecordStoreFactory(module, dbProvider);
  }

  public static LocalStore provideLocalStore(DataSourceModule module, AppDatabase db) {
    // A null from the module fails here with a NullPointerException carrying this message instead
    // of being passed on.
    return Preconditions.checkNotNull(module.provideLocalStore(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
