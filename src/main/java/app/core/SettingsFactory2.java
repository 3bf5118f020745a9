/*
 * Builds a PlaybackApi from an HttpClient through AppModule.playbackApi. get obtains the client
 * from its provider on each call, while proxySettings uses a client the caller holds. A null API
 * leads to a NullPointerException from checkNotNull.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingsFactory2 implements Factory<PlaybackApi> {
  private final AppModule module;

  private final Provider<HttpClient> clientProvider;

  public SettingsFactory2(AppModule module, Provider<HttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public PlaybackApi get() {
    // This class keeps no instance, so each call repeats the client lookup and the module call.
    return Preconditions.checkNotNull(module.playbackApi(clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SettingsFactory2 create(AppModule module, Provider<HttpClient> clientProvider) {
    return new SettingsFactory2(module, clientProvider);
  }

  public static PlaybackApi proxySettings(AppModule instance, HttpClient client) {
    return Preconditions.checkNotNull(instance.playbackApi(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
