package app.core;

import com.qualevik.premium.feature.me.viewholder.MessageBoardCommentViewHolder;

public final class MessageBoardCommentViewHolderInjector {
  public static void inject(MessageBoardCommentViewHolder instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
