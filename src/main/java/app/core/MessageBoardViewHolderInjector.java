/*
 * Writes MessageBoardViewHolder's userManager and commentDataSource fields directly; the static
 * type of the second argument picks the overload.
 */
package app.core;

import com.qualevik.premium.feature.me.viewholder.MessageBoardViewHolder;

public final class MessageBoardViewHolderInjector {
  public static void inject(MessageBoardViewHolder instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void inject(MessageBoardViewHolder instance, CommentDataSource2 commentDataSource) {
    instance.commentDataSource = commentDataSource;
  }
}
