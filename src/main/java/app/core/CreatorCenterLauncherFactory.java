/*
 * get() reads the remote config from its provider on every call and passes it to the module's
 * provider method. create() builds the same factory as the constructor.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies CreatorCenterLauncher via AppModule.creatorCenterLauncher, built on the remote config.
 */
public final class CreatorCenterLauncherFactory implements Factory<CreatorCenterLauncher> {
  private final AppModule module;

  private final Provider<RemoteConfigReader> remoteConfigProvider;

  public CreatorCenterLauncherFactory(AppModule module, Provider<RemoteConfigReader> remoteConfigProvider) {
    this.module = module;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public CreatorCenterLauncher get() {
    // If the module returns a null launcher, checkNotNull throws a NullPointerException with this
    // message, so a caller never receives null.
    return Preconditions.checkNotNull(module.creatorCenterLauncher(remoteConfigProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CreatorCenterLauncherFactory create(AppModule module, Provider<RemoteConfigReader> remoteConfigProvider) {
    return new CreatorCenterLauncherFactory(module, remoteConfigProvider);
  }
}
