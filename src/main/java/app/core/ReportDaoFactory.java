/*
 * Supplies a PlayedVideoRecorder built by AppModule.playedVideoRecorder from an AppDatabase. get
 * fetches the database from its provider each time it runs, while proxyReportDao uses a database
 * the caller supplies. checkNotNull rejects a null recorder with a NullPointerException.
 */
package app.core;

import com.qualevik.premium.core.data.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReportDaoFactory implements Factory<PlayedVideoRecorder> {
  private final AppModule module;

  private final Provider<AppDatabase> databaseProvider;

  public ReportDaoFactory(AppModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PlayedVideoRecorder get() {
    // Nothing is held between calls, so each get looks up the database and calls the module again.
    return Preconditions.checkNotNull(module.playedVideoRecorder(databaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ReportDaoFactory create(AppModule module,
      Provider<AppDatabase> databaseProvider) {
    return new ReportDaoFactory(module, databaseProvider);
  }

  public static PlayedVideoRecorder proxyReportDao(AppModule instance, AppDatabase database) {
    return Preconditions.checkNotNull(instance.playedVideoRecorder(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
