/*
 * Builds an ActionHandler from an AppDatabase via AppModule.actionHandler. The instance path
 * resolves the database from its provider on each get, while the static proxy takes a database the
 * caller already holds. Both reject a null result with a NullPointerException.
 */
package app.core;

import com.qualevik.premium.core.data.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CacheDaoFactory implements Factory<ActionHandler> {
  private final AppModule module;

  private final Provider<AppDatabase> databaseProvider;

  public CacheDaoFactory(AppModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ActionHandler get() {
    // No caching happens here: each get fetches the database again and calls the module again.
    return Preconditions.checkNotNull(module.actionHandler(databaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CacheDaoFactory create(AppModule module,
      Provider<AppDatabase> databaseProvider) {
    return new CacheDaoFactory(module, databaseProvider);
  }

  public static ActionHandler proxyCacheDao(AppModule instance, AppDatabase database) {
    return Preconditions.checkNotNull(instance.actionHandler(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
