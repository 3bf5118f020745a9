/*
 * Dagger factory for CommentPresenter, which it builds from a CommentDataSource and a UserManager.
 * Both are drawn from their providers on each get().
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideCommentStore for a new CommentPresenter;
 * the user component's DoubleCheck keeps one.
 */
public final class EmojiPanelModelFactory implements Factory<CommentPresenter> {
  private final DataSourceModule module;

  private final Provider<CommentDataSource> dataSourceProvider;

  private final Provider<UserManager> userManagerProvider;

  public EmojiPanelModelFactory(DataSourceModule module, Provider<CommentDataSource> dataSourceProvider, Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public CommentPresenter get() {
    // The providers are read in this order on every call, data source first; which instances they
    // return depends on their own scoping.
    return provideCommentStore(module, dataSourceProvider.get(), userManagerProvider.get());
  }

  public static EmojiPanelModelFactory create(DataSourceModule module, Provider<CommentDataSource> dataSourceProvider, Provider<UserManager> userManagerProvider) {
    return new EmojiPanelModelFactory(module, dataSourceProvider, userManagerProvider);
  }

  /**
   * Static, so it runs without a factory instance; a null from provideCommentStore throws
   * NullPointerException with this message.
   */
  public static CommentPresenter provideCommentStore(DataSourceModule module, CommentDataSource dataSource, UserManager userManager) {
    return Preconditions.checkNotNull(module.provideCommentStore(dataSource, userManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
