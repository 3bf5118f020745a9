/*
 * Supplies the Room database held by AppModule to injection. Each get() calls the module's
 * appDatabase() again, so each call builds a new database unless the result is kept elsewhere.
 */
package app.core;

import com.qualevik.premium.core.data.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppDatabaseFactory implements Factory<AppDatabase> {
  private final AppModule module;

  public AppDatabaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppDatabase get() {
    return proxyAppDatabase(module);
  }

  public static AppDatabaseFactory create(AppModule module) {
    return new AppDatabaseFactory(module);
  }

  /**
   * A null database from the module throws a NullPointerException with this message instead of
   * being handed on.
   */
  public static AppDatabase proxyAppDatabase(AppModule instance) {
    return Preconditions.checkNotNull(instance.appDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
