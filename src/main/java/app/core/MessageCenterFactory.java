/*
 * Supplies the PostCommentHandler that DataSourceModule builds from a CommentDataSource2, a
 * UserManager and a ConfigStore. Each get() draws one value from each provider and hands them to
 * the static provideMessageBoardStore.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideMessageBoardStore for a new PostCommentHandler;
 * the user component's DoubleCheck keeps one.
 */
public final class MessageCenterFactory implements Factory<PostCommentHandler> {
  private final DataSourceModule module;

  private final Provider<CommentDataSource2> dataSourceProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<ConfigStore> configStoreProvider;

  /**
   * Holds only providers, not values, so nothing is built until get() runs; the module and
   * providers stay fixed for the factory's life.
   */
  public MessageCenterFactory(DataSourceModule module, Provider<CommentDataSource2> dataSourceProvider, Provider<UserManager> userManagerProvider, Provider<ConfigStore> configStoreProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
    this.userManagerProvider = userManagerProvider;
    this.configStoreProvider = configStoreProvider;
  }

  @Override
  public PostCommentHandler get() {
    return provideMessageBoardStore(module, dataSourceProvider.get(), userManagerProvider.get(), configStoreProvider.get());
  }

  public static MessageCenterFactory create(DataSourceModule module, Provider<CommentDataSource2> dataSourceProvider, Provider<UserManager> userManagerProvider, Provider<ConfigStore> configStoreProvider) {
    return new MessageCenterFactory(module, dataSourceProvider, userManagerProvider, configStoreProvider);
  }

  /**
   * Can be called with values already in hand, skipping the providers. A null handler from the
   * module fails here with a NullPointerException instead of being injected.
   */
  public static PostCommentHandler provideMessageBoardStore(DataSourceModule module, CommentDataSource2 dataSource, UserManager userManager, ConfigStore configStore) {
    return Preconditions.checkNotNull(module.provideMessageBoardStore(dataSource, userManager, configStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
