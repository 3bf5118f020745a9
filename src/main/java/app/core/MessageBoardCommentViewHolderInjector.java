/*
 * Fills MessageBoardCommentViewHolder's user, local config and comment data source fields. Each
 * overload writes the one field its second argument's type matches, and a later call replaces an
 * earlier value.
 */
package app.core;

import com.qualevik.premium.feature.me.viewholder.MessageBoardCommentViewHolder;

public final class MessageBoardCommentViewHolderInjector {
  public static void inject(MessageBoardCommentViewHolder instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void inject(MessageBoardCommentViewHolder instance, ConfigStore mLocalConfig) {
    instance.mLocalConfig = mLocalConfig;
  }

  public static void inject(MessageBoardCommentViewHolder instance, CommentDataSource2 mDataSource) {
    instance.mDataSource = mDataSource;
  }
}
