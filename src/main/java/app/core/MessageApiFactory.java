/*
 * Supplies MessageBoardApi instances to a Dagger graph: get() takes an HttpClient from
 * clientProvider and passes it, with the module, to the static provideMessageBoardApi.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideMessageBoardApi for a new MessageBoardApi;
 * the user component's DoubleCheck keeps one.
 */
public final class MessageApiFactory implements Factory<MessageBoardApi> {
  private final DataSourceModule module;

  private final Provider<HttpClient> clientProvider;

  public MessageApiFactory(DataSourceModule module, Provider<HttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public MessageBoardApi get() {
    return provideMessageBoardApi(module, clientProvider.get());
  }

  public static MessageApiFactory create(DataSourceModule module, Provider<HttpClient> clientProvider) {
    return new MessageApiFactory(module, clientProvider);
  }

  public static MessageBoardApi provideMessageBoardApi(DataSourceModule module, HttpClient client) {
    return Preconditions.checkNotNull(module.provideMessageBoardApi(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
