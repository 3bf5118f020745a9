/*
 * Writes three CommentPopupFragment fields directly: setPresenter stores the comment data source
 * as loader, setListener stores the presenter, and setCallback stores the user manager.
 */
package app.core;

import com.qualevik.premium.feature.comment.ui.fragment.CommentPopupFragment;

public final class CommentPopupInjector {
  public static void setPresenter(CommentPopupFragment fragment, CommentDataSource loader) {
    fragment.loader = loader;
  }

  public static void setListener(CommentPopupFragment fragment, CommentPresenter presenter) {
    fragment.presenter = presenter;
  }

  public static void setCallback(CommentPopupFragment fragment, UserManager userManager) {
    fragment.userManager = userManager;
  }
}
