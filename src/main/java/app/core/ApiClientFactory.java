/*
 * Hands out a FlagStore by calling AppModule.flagStore, which takes no inputs, either through a
 * Factory instance or through a static call. A null result makes checkNotNull throw a
 * NullPointerException instead of returning.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiClientFactory implements Factory<FlagStore> {
  private final AppModule module;

  public ApiClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FlagStore get() {
    return Preconditions.checkNotNull(module.flagStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiClientFactory create(AppModule module) {
    return new ApiClientFactory(module);
  }

  public static FlagStore proxyApiClient(AppModule instance) {
    return Preconditions.checkNotNull(instance.flagStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
