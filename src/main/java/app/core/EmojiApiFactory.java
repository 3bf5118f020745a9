/*
 * Dagger factory for CommentApiService: get() takes an HttpClient from its provider and passes it,
 * with the held DataSourceModule, to provideCommentApi.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideCommentApi for a new CommentApiService;
 * the user component's DoubleCheck keeps one.
 */
public final class EmojiApiFactory implements Factory<CommentApiService> {
  private final DataSourceModule module;

  private final Provider<HttpClient> clientProvider;

  public EmojiApiFactory(DataSourceModule module, Provider<HttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public CommentApiService get() {
    return provideCommentApi(module, clientProvider.get());
  }

  public static EmojiApiFactory create(DataSourceModule module, Provider<HttpClient> clientProvider) {
    return new EmojiApiFactory(module, clientProvider);
  }

  /**
   * Static, so it runs without a factory instance; a null from the module throws
   * NullPointerException with this message instead of being returned.
   */
  public static CommentApiService provideCommentApi(DataSourceModule module, HttpClient client) {
    return Preconditions.checkNotNull(module.provideCommentApi(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
