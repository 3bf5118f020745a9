/*
 * Builds a SuggestionsSource from an HttpClient and an ActionHandler via
 * AppModule.suggestionsSource. The constructor stores both providers. get resolves the client
 * first and the action handler second, then calls the module. proxySyncer takes both objects
 * already resolved. Either path throws NullPointerException on a null result.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncerFactory implements Factory<SuggestionsSource> {
  private final AppModule module;

  private final Provider<HttpClient> clientProvider;

  /**
   * Supplies the ActionHandler that the module receives as its second argument.
   */
  private final Provider<ActionHandler> historyProvider;

  public SyncerFactory(AppModule module, Provider<HttpClient> clientProvider,
      Provider<ActionHandler> historyProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.historyProvider = historyProvider;
  }

  @Override
  public SuggestionsSource get() {
    return Preconditions.checkNotNull(module.suggestionsSource(clientProvider.get(), historyProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SyncerFactory create(AppModule module, Provider<HttpClient> clientProvider,
      Provider<ActionHandler> historyProvider) {
    return new SyncerFactory(module, clientProvider, historyProvider);
  }

  public static SuggestionsSource proxySyncer(AppModule instance, HttpClient client,
      ActionHandler history) {
    return Preconditions.checkNotNull(instance.suggestionsSource(client, history), "Cannot return null from a non-@Nullable @Provides method");
  }
}
