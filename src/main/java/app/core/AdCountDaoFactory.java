/*
 * Each get takes the AppDatabase from its provider and lets AppModule.adCountDao turn it into the
 * DAO; nothing is cached between calls.
 */
package app.core;

import com.qualevik.premium.core.data.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies AdCountDao via AppModule.adCountDao.
 */
public final class AdCountDaoFactory implements Factory<AdCountDao> {
  private final AppModule module;

  private final Provider<AppDatabase> databaseProvider;

  public AdCountDaoFactory(AppModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AdCountDao get() {
    // A null DAO from the module throws NullPointerException here rather than reaching an injected
    // field.
    return Preconditions.checkNotNull(module.adCountDao(databaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AdCountDaoFactory create(AppModule module, Provider<AppDatabase> databaseProvider) {
    return new AdCountDaoFactory(module, databaseProvider);
  }
}
