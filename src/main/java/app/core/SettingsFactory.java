/*
 * Dagger-style factory that asks its ActivityModule for a DownloadPresenter on each get() and
 * returns it. If the module yields null, Preconditions.checkNotNull throws.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsFactory implements Factory {

  private  ActivityModule module;

  public SettingsFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return createSettings();
  }

  public DownloadPresenter createSettings() {
    return provideSettings(module);
  }

  /**
   * Being static, it needs no factory instance. Nothing is cached, so each call invokes
   * provideDownloadPresenter again.
   */
  public static DownloadPresenter provideSettings(ActivityModule module) {
    return Preconditions.checkNotNull(
            module.provideDownloadPresenter(),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
