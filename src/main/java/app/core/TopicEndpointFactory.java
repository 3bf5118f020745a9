/*
 * Dagger factory for the topic endpoint: get() takes an HttpClient from its provider and hands it
 * to the static provideTopicApi, which calls the module.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideTopicApi for a new TopicApi;
 * the user component's DoubleCheck keeps one.
 */
public final class TopicEndpointFactory implements Factory<TopicApi> {
  private final DataSourceModule module;

  private final Provider<HttpClient> clientProvider;

  public TopicEndpointFactory(DataSourceModule module, Provider<HttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public TopicApi get() {
    // The client provider is asked on every call.
    return provideTopicApi(module, clientProvider.get());
  }

  public static TopicEndpointFactory create(DataSourceModule module, Provider<HttpClient> clientProvider) {
    return new TopicEndpointFactory(module, clientProvider);
  }

  /**
   * A null from the module becomes a NullPointerException with this message.
   */
  public static TopicApi provideTopicApi(DataSourceModule module, HttpClient client) {
    return Preconditions.checkNotNull(module.provideTopicApi(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
