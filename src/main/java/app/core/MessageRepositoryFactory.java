/*
 * Supplies the board's CommentDataSource2: get() takes a MessageBoardApi and a ConfigStore2 from
 * its providers and passes them, with DataSourceModule, to the static
 * provideMessageBoardRepository.
 */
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

  private final Provider<MessageBoardApi> messageBoardApiProvider;

  private final Provider<ConfigStore2> translateInterceptorProvider;

  public MessageRepositoryFactory(DataSourceModule module, Provider<MessageBoardApi> messageBoardApiProvider, Provider<ConfigStore2> translateInterceptorProvider) {
    this.module = module;
    this.messageBoardApiProvider = messageBoardApiProvider;
    this.translateInterceptorProvider = translateInterceptorProvider;
  }

  @Override
  public CommentDataSource2 get() {
    // Both providers are asked on every call and nothing is cached in this class, so any reuse
    // depends on the provider that wraps this factory.
    return provideMessageBoardRepository(module, messageBoardApiProvider.get(), translateInterceptorProvider.get());
  }

  public static MessageRepositoryFactory create(DataSourceModule module, Provider<MessageBoardApi> messageBoardApiProvider, Provider<ConfigStore2> translateInterceptorProvider) {
    return new MessageRepositoryFactory(module, messageBoardApiProvider, translateInterceptorProvider);
  }

  public static CommentDataSource2 provideMessageBoardRepository(DataSourceModule module, MessageBoardApi messageBoardApi, ConfigStore2 translateInterceptor) {
    return Preconditions.checkNotNull(module.provideMessageBoardRepository(messageBoardApi, translateInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
