/*
 * Supplies a SyncListHelper from AppModule.syncListHelper, which takes no inputs, so get and the
 * static proxyErrorReporter differ only in whether a factory object is involved. A null helper
 * fails checkNotNull with a NullPointerException.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ErrorReporterFactory implements Factory<SyncListHelper> {
  private final AppModule module;

  public ErrorReporterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SyncListHelper get() {
    return Preconditions.checkNotNull(module.syncListHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ErrorReporterFactory create(AppModule module) {
    return new ErrorReporterFactory(module);
  }

  public static SyncListHelper proxyErrorReporter(AppModule instance) {
    return Preconditions.checkNotNull(instance.syncListHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
