/*
 * Dagger factory for the list API: get() takes an HttpClient from its provider on every call and
 * hands it to the static provideListRemoteApi, which calls RetrofitApiModule.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks RetrofitApiModule.provideListRemoteApi for a new ListRemoteApi;
 * the user component's DoubleCheck keeps one.
 */
public final class TopicSearchFactory implements Factory<ListRemoteApi> {
  private final RetrofitApiModule module;

  private final Provider<HttpClient> clientProvider;

  public TopicSearchFactory(RetrofitApiModule module, Provider<HttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public ListRemoteApi get() {
    return provideListRemoteApi(module, clientProvider.get());
  }

  public static TopicSearchFactory create(RetrofitApiModule module, Provider<HttpClient> clientProvider) {
    return new TopicSearchFactory(module, clientProvider);
  }

  /**
   * Static, so it can be called without a factory; a null result from the module becomes a
   * NullPointerException with this message.
   */
  public static ListRemoteApi provideListRemoteApi(RetrofitApiModule module, HttpClient client) {
    return Preconditions.checkNotNull(module.provideListRemoteApi(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
