/*
 * Dagger factory that yields an AdEventDao. Each get() draws the AppDatabase from its provider and
 * asks AppModule.adEventDao for the Dao.
 */
package app.core;

import com.qualevik.premium.core.data.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DownloadManagerFactory implements Factory<AdEventDao> {
  private final AppModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DownloadManagerFactory(AppModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AdEventDao get() {
    return proxyAdEventDao(module, databaseProvider.get());
  }

  public static DownloadManagerFactory create(AppModule module, Provider<AppDatabase> databaseProvider) {
    return new DownloadManagerFactory(module, databaseProvider);
  }

  /**
   * get() routes through this static method, so its null check applies both ways: a null from the
   * module throws NullPointerException with this message.
   */
  public static AdEventDao proxyAdEventDao(AppModule instance, AppDatabase database) {
    return Preconditions.checkNotNull(instance.adEventDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
