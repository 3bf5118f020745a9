/*
 * Static setters give a BaseCommentViewHolder its user manager, config store and comment presenter
 * by writing its fields directly. Each call overwrites the earlier value, and a null is stored
 * unchecked.
 */
package app.core;

import com.qualevik.premium.feature.comment.ui.viewholder.BaseCommentViewHolder;

/**
 * Fills BaseCommentViewHolder fields directly.
 */
public final class BaseCommentViewHolderInjector {
  public static void setUserManager(BaseCommentViewHolder viewholder, UserManager userManager) {
    viewholder.userManager = userManager;
  }

  public static void setConfigStore(BaseCommentViewHolder viewholder, ConfigStore configStore) {
    viewholder.configStore = configStore;
  }

  public static void setCommentPresenter(BaseCommentViewHolder viewholder, CommentPresenter presenter) {
    viewholder.commentPresenter = presenter;
  }
}
