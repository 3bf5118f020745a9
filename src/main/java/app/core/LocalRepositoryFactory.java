/*
 * Provides the liked videos' DAO, taking AppDatabase from its provider on every get() and passing
 * it to DataSourceModule.
 */
package app.core;

import com.qualevik.premium.core.data.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideLocalDao for the liked videos' DAO (its LocalDao);
 * the user component's DoubleCheck keeps one.
 */
public final class LocalRepositoryFactory implements Factory<LikedVideoDao> {
  private final DataSourceModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public LocalRepositoryFactory(DataSourceModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public LikedVideoDao get() {
    // The database provider is asked on each get(), so the DAO comes from whichever AppDatabase
    // instance that provider returns.
    return provideLocalDao(module, appDatabaseProvider.get());
  }

  public static LocalRepositoryFactory create(DataSourceModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new LocalRepositoryFactory(module, appDatabaseProvider);
  }

  public static LikedVideoDao provideLocalDao(DataSourceModule module, AppDatabase appDatabase) {
    // If the module returns a null DAO, this fails at once with a NullPointerException that
    // carries this message.
    return Preconditions.checkNotNull(module.provideLocalDao(appDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
