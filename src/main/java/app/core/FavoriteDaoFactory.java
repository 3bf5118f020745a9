/*
 * Supplies a FavoriteDao built by AppModule.favoriteDao from an AppDatabase. get resolves the
 * database through its provider on every call, while proxyFavoriteDao uses a database passed in. A
 * null DAO is turned into a NullPointerException by checkNotNull.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.qualevik.premium.core.data.AppDatabase;

public final class FavoriteDaoFactory implements Factory<FavoriteDao> {
  private final AppModule module;

  private final Provider<AppDatabase> databaseProvider;

  public FavoriteDaoFactory(AppModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FavoriteDao get() {
    // No result is cached here, so repeated get calls repeat both the database lookup and the
    // module call.
    return Preconditions.checkNotNull(module.favoriteDao(databaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FavoriteDaoFactory create(AppModule module,
      Provider<AppDatabase> databaseProvider) {
    return new FavoriteDaoFactory(module, databaseProvider);
  }

  public static FavoriteDao proxyFavoriteDao(AppModule instance, AppDatabase database) {
    return Preconditions.checkNotNull(instance.favoriteDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
