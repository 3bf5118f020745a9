/*
 * Supplies MomentApi values. On each call, get() resolves the HttpClient provider and passes the
 * client with the module to the static provideMomentApi, which throws a NullPointerException if
 * the module returns null.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideMomentApi for a new MomentApi;
 * the user component's DoubleCheck keeps one.
 */
public final class ReplyApiFactory implements Factory<MomentApi> {
  private final DataSourceModule module;

  private final Provider<HttpClient> clientProvider;

  public ReplyApiFactory(DataSourceModule module, Provider<HttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public MomentApi get() {
    return provideMomentApi(module, clientProvider.get());
  }

  public static ReplyApiFactory create(DataSourceModule module, Provider<HttpClient> clientProvider) {
    return new ReplyApiFactory(module, clientProvider);
  }

  /**
   * Usable directly when a client is already at hand, skipping the factory and its provider.
   */
  public static MomentApi provideMomentApi(DataSourceModule module, HttpClient client) {
    return Preconditions.checkNotNull(module.provideMomentApi(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
