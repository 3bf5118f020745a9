/*
 * Serves as a Dagger factory: each get() calls AppModule.settingsStore() again, so any scoping
 * comes from the component, not from this class. A null result fails at once through
 * Preconditions, and create only wraps the module.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the settings store (VideoPlayerController) via AppModule.settingsStore.
 */
public final class SettingsStoreFactory implements Factory<VideoPlayerController> {
  private final AppModule module;

  public SettingsStoreFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public VideoPlayerController get() {
    return Preconditions.checkNotNull(module.settingsStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SettingsStoreFactory create(AppModule module) {
    return new SettingsStoreFactory(module);
  }
}
