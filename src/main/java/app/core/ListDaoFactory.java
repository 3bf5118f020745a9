/*
 * Supplies a FollowRecordDao from AppModule.followRecordDao, given an AppDatabase. get obtains the
 * database from its provider on each call, while proxyListDao takes a database directly. If the
 * module returns null, checkNotNull throws a NullPointerException with its message.
 */
package app.core;

import com.qualevik.premium.core.data.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ListDaoFactory implements Factory<FollowRecordDao> {
  private final AppModule module;

  private final Provider<AppDatabase> databaseProvider;

  public ListDaoFactory(AppModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FollowRecordDao get() {
    // Each call repeats the database lookup and the module call, since nothing is stored between
    // calls.
    return Preconditions.checkNotNull(module.followRecordDao(databaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ListDaoFactory create(AppModule module, Provider<AppDatabase> databaseProvider) {
    return new ListDaoFactory(module, databaseProvider);
  }

  public static FollowRecordDao proxyListDao(AppModule instance, AppDatabase database) {
    return Preconditions.checkNotNull(instance.followRecordDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
