/*
 * Static setters that store each dependency straight into UserMessageBoardFragment's field, one
 * field per method; the fields must stay public, since the fragment lives in another package.
 */
package app.core;

import com.qualevik.premium.feature.me.fragment.UserMessageBoardFragment;

public final class UserMessageBoardFragmentInjector {
  public static void inject(UserMessageBoardFragment instance, AccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void inject(UserMessageBoardFragment instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void inject(UserMessageBoardFragment instance, CommentDataSource2 commentDataSource) {
    instance.commentDataSource = commentDataSource;
  }
}
