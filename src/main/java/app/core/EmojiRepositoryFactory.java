/*
 * Dagger factory for CommentDataSource, built by provideCommentRepository from a CommentApiService
 * and a ConfigStore2. Both are drawn from their providers on each get().
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideCommentRepository for a new CommentDataSource;
 * the user component's DoubleCheck keeps one.
 */
public final class EmojiRepositoryFactory implements Factory<CommentDataSource> {
  private final DataSourceModule module;

  private final Provider<CommentApiService> commentApiServiceProvider;

  /**
   * Supplies a ConfigStore2, which reaches the module as its second argument.
   */
  private final Provider<ConfigStore2> translateInterceptorProvider;

  public EmojiRepositoryFactory(DataSourceModule module, Provider<CommentApiService> commentApiServiceProvider, Provider<ConfigStore2> translateInterceptorProvider) {
    this.module = module;
    this.commentApiServiceProvider = commentApiServiceProvider;
    this.translateInterceptorProvider = translateInterceptorProvider;
  }

  @Override
  public CommentDataSource get() {
    return provideCommentRepository(module, commentApiServiceProvider.get(), translateInterceptorProvider.get());
  }

  public static EmojiRepositoryFactory create(DataSourceModule module, Provider<CommentApiService> commentApiServiceProvider, Provider<ConfigStore2> translateInterceptorProvider) {
    return new EmojiRepositoryFactory(module, commentApiServiceProvider, translateInterceptorProvider);
  }

  /**
   * Static, so it runs without a factory instance; a null from the module throws
   * NullPointerException with this message instead of reaching the caller.
   */
  public static CommentDataSource provideCommentRepository(DataSourceModule module, CommentApiService commentApiService, ConfigStore2 translateInterceptor) {
    return Preconditions.checkNotNull(module.provideCommentRepository(commentApiService, translateInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
