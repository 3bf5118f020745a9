/*
 * Field injectors for CommentPopupFragment. Each overload, chosen by argument type, assigns one
 * dependency straight to a fragment field.
 */
package app.core;

import com.qualevik.premium.feature.comment.ui.fragment.CommentPopupFragment;

public final class CommentPopupFragmentInjector {
  public static void inject(CommentPopupFragment instance, CommentDataSource loader) {
    instance.loader = loader;
  }

  public static void inject(CommentPopupFragment instance, CommentPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void inject(CommentPopupFragment instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
