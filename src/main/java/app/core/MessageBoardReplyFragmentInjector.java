package app.core;

import com.qualevik.premium.feature.me.dialog.MessageBoardReplyFragment;

public final class MessageBoardReplyFragmentInjector {
  /**
   * Stores the MessageBoardPost in the dataSource field.
   */
  public static void injectPost(MessageBoardReplyFragment target,
      MessageBoardPost post) {
    target.dataSource = post;
  }

  /**
   * The repository argument is stored in messageBoardPresenter, replacing any earlier one.
   */
  public static void injectRepository(MessageBoardReplyFragment target,
      MessageBoardRepository messageBoardPresenter) {
    target.messageBoardPresenter = messageBoardPresenter;
  }

  public static void injectPresenter(MessageBoardReplyFragment target,
      UserManager presenter) {
    target.userManager = presenter;
  }
}
