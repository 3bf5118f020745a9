package app.core;

import com.qualevik.premium.feature.me.dialog.MessageBoardChatFragment;

/**
 * Each setter assigns one fragment field; the post field holds the message board's data source.
 */
public final class MessageBoardChatFragmentInjector {
  public static void injectPost(MessageBoardChatFragment target,
      CommentDataSource2 post) {
    target.post = post;
  }

  public static void injectPresenter(MessageBoardChatFragment target,
      UserManager userManager) {
    target.userManager = userManager;
  }

  /**
   * The comment posting handler is stored in the messageBoardPresenter field.
   */
  public static void injectRepository(MessageBoardChatFragment target,
      PostCommentHandler messageBoardPresenter) {
    target.messageBoardPresenter = messageBoardPresenter;
  }
}
