/*
 * Provides a SameCityDao built by AppModule.sameCityDao from an AppDatabase. get resolves the
 * database through its provider on every call, while proxyPlaylistDao uses a database the caller
 * passes in. A null DAO makes checkNotNull throw a NullPointerException.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.qualevik.premium.core.data.AppDatabase;

public final class PlaylistDaoFactory implements Factory<SameCityDao> {
  private final AppModule module;

  private final Provider<AppDatabase> databaseProvider;

  public PlaylistDaoFactory(AppModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SameCityDao get() {
    // No instance is kept, so repeated calls redo the database lookup and the module call.
    return Preconditions.checkNotNull(module.sameCityDao(databaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlaylistDaoFactory create(AppModule module,
      Provider<AppDatabase> databaseProvider) {
    return new PlaylistDaoFactory(module, databaseProvider);
  }

  public static SameCityDao proxyPlaylistDao(AppModule instance, AppDatabase database) {
    return Preconditions.checkNotNull(instance.sameCityDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
