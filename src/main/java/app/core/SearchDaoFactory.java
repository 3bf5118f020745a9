/*
 * Supplies a PlaybackHistoryDao from AppModule.playbackHistoryDao, given an AppDatabase. get
 * resolves the database through its provider on each call, while proxySearchDao works with a
 * database already in hand. A null DAO leads checkNotNull to throw a NullPointerException.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.qualevik.premium.core.data.AppDatabase;

public final class SearchDaoFactory implements Factory<PlaybackHistoryDao> {
  private final AppModule module;

  private final Provider<AppDatabase> databaseProvider;

  public SearchDaoFactory(AppModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PlaybackHistoryDao get() {
    // Each call repeats the lookup and the module call, since no result is stored here.
    return Preconditions.checkNotNull(module.playbackHistoryDao(databaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SearchDaoFactory create(AppModule module,
      Provider<AppDatabase> databaseProvider) {
    return new SearchDaoFactory(module, databaseProvider);
  }

  public static PlaybackHistoryDao proxySearchDao(AppModule instance, AppDatabase database) {
    return Preconditions.checkNotNull(instance.playbackHistoryDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
