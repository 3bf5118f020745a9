package app.core;

import com.qualevik.premium.feature.comment.ui.viewholder.BaseCommentViewHolder;

/**
 * Fills BaseCommentViewHolder fields directly. setListener stores a ConfigStore in eventListener,
 * and setPresenter stores the CommentPresenter.
 */
public final class BaseCommentViewHolderInjector {
  public static void setCallback(BaseCommentViewHolder viewholder, UserManager userManager) {
    viewholder.userManager = userManager;
  }

  public static void setListener(BaseCommentViewHolder viewholder, ConfigStore eventListener) {
    viewholder.eventListener = eventListener;
  }

  public static void setPresenter(BaseCommentViewHolder viewholder, CommentPresenter presenter) {
    viewholder.commentPresenter = presenter;
  }
}
