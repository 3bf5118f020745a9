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

  private final Provider<CommentApiService> apiServiceProvider;

  private final Provider<ConfigStore2> translateInterceptorProvider;

  public EmojiRepositoryFactory(DataSourceModule module, Provider<CommentApiService> apiServiceProvider, Provider<ConfigStore2> translateInterceptorProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.translateInterceptorProvider = translateInterceptorProvider;
  }

  @Override
  public CommentDataSource get() {
    return provideCommentRepository(module, apiServiceProvider.get(), translateInterceptorProvider.get());
  }

  public static EmojiRepositoryFactory create(DataSourceModule module, Provider<CommentApiService> apiServiceProvider, Provider<ConfigStore2> translateInterceptorProvider) {
    return new EmojiRepositoryFactory(module, apiServiceProvider, translateInterceptorProvider);
  }

  public static CommentDataSource provideCommentRepository(DataSourceModule module, CommentApiService apiService, ConfigStore2 translateInterceptor) {
    return Preconditions.checkNotNull(module.provideCommentRepository(apiService, translateInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
