package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideMessageBoardRepository for a new CommentDataSource2;
 * the user component's DoubleCheck keeps one.
 */
public final class MessageRepositoryFactory implements Factory<CommentDataSource2> {
  private final DataSourceModule module;

  private final Provider<MessageBoardApi> apiServiceProvider;

  private final Provider<ConfigStore2> translateInterceptorProvider;

  public MessageRepositoryFactory(DataSourceModule module, Provider<MessageBoardApi> apiServiceProvider, Provider<ConfigStore2> translateInterceptorProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.translateInterceptorProvider = translateInterceptorProvider;
  }

  @Override
  public CommentDataSource2 get() {
    return provideMessageBoardRepository(module, apiServiceProvider.get(), translateInterceptorProvider.get());
  }

  public static MessageRepositoryFactory create(DataSourceModule module, Provider<MessageBoardApi> apiServiceProvider, Provider<ConfigStore2> translateInterceptorProvider) {
    return new MessageRepositoryFactory(module, apiServiceProvider, translateInterceptorProvider);
  }

  public static CommentDataSource2 provideMessageBoardRepository(DataSourceModule module, MessageBoardApi apiService, ConfigStore2 translateInterceptor) {
    return Preconditions.checkNotNull(module.provideMessageBoardRepository(apiService, translateInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
