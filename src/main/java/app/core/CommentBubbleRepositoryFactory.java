/*
 * Binds CommentBubbleSource to a concrete CommentBubbleRepository. It calls that constructor
 * directly with a CommentDataSource and a RemoteConfigReader taken from their providers, so anyone
 * asking for CommentBubbleSource gets this class.
 */
package app.core;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new CommentBubbleRepository; the user component's DoubleCheck keeps one.
 */
public final class CommentBubbleRepositoryFactory implements Factory<CommentBubbleSource> {
  private final Provider<CommentDataSource> dataSourceProvider;

  private final Provider<RemoteConfigReader> remoteConfigProvider;

  public CommentBubbleRepositoryFactory(Provider<CommentDataSource> dataSourceProvider, Provider<RemoteConfigReader> remoteConfigProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public CommentBubbleSource get() {
    // Both providers are read on every call, in argument order: the data source first, then the
    // remote config.
    return new CommentBubbleRepository(dataSourceProvider.get(), remoteConfigProvider.get());
  }

  public static CommentBubbleRepositoryFactory create(Provider<CommentDataSource> dataSourceProvider, Provider<RemoteConfigReader> remoteConfigProvider) {
    return new CommentBubbleRepositoryFactory(dataSourceProvider, remoteConfigProvider);
  }
}
