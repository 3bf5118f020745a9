/*
 * Provides a FollowGuideRecordDao made by AppModule.followGuideRecordDao from an AppDatabase. get
 * fetches the database from its provider each time, while proxyHistoryDao uses a database handed
 * in by the caller. checkNotNull converts a null DAO into a NullPointerException.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.qualevik.premium.core.data.AppDatabase;

public final class HistoryDaoFactory implements Factory<FollowGuideRecordDao> {
  private final AppModule module;

  private final Provider<AppDatabase> databaseProvider;

  public HistoryDaoFactory(AppModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FollowGuideRecordDao get() {
    // Nothing is cached, so each get asks the provider for the database and calls the module anew.
    return Preconditions.checkNotNull(module.followGuideRecordDao(databaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HistoryDaoFactory create(AppModule module,
      Provider<AppDatabase> databaseProvider) {
    return new HistoryDaoFactory(module, databaseProvider);
  }

  public static FollowGuideRecordDao proxyHistoryDao(AppModule instance, AppDatabase database) {
    return Preconditions.checkNotNull(instance.followGuideRecordDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
