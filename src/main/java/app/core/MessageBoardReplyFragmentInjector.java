package app.core;

import com.qualevik.premium.feature.me.dialog.MessageBoardReplyFragment;

public final class MessageBoardReplyFragmentInjector {
  /**
   * Stores the message board's data source in the mDataSource field.
   */
  public static void injectPost(MessageBoardReplyFragment target,
      CommentDataSource2 dataSource) {
    target.mDataSource = dataSource;
  }

  /**
   * The comment posting handler is stored in mMessageBoardPresenter, replacing any earlier one.
   */
  public static void injectRepository(MessageBoardReplyFragment target,
      PostCommentHandler messageBoardPresenter) {
    target.mMessageBoardPresenter = messageBoardPresenter;
  }

  public static void injectPresenter(MessageBoardReplyFragment target,
      UserManager userManager) {
    target.mUserManager = userManager;
  }
}
