/*
 * Gives an ExpandMoreRepliesViewHolder its comment data source by assigning mDataSource directly,
 * replacing any earlier value.
 */
package app.core;

import com.qualevik.premium.feature.comment.ui.viewholder.ExpandMoreRepliesViewHolder;

public final class ExpandMoreRepliesViewHolderInjector {
  public static void setPresenter(ExpandMoreRepliesViewHolder viewholder, CommentDataSource dataSource) {
    viewholder.mDataSource = dataSource;
  }
}
