/*
 * Supplies a RemoteConfigReader from AppModule.remoteConfigReader, which needs no inputs, so get
 * and the static proxyStorage make the same module call. A null reader makes checkNotNull throw a
 * NullPointerException.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageFactory implements Factory<RemoteConfigReader> {
  private final AppModule module;

  public StorageFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RemoteConfigReader get() {
    return Preconditions.checkNotNull(module.remoteConfigReader(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageFactory create(AppModule module) {
    return new StorageFactory(module);
  }

  public static RemoteConfigReader proxyStorage(AppModule instance) {
    return Preconditions.checkNotNull(instance.remoteConfigReader(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
