package app.core;

import com.qualevik.premium.feature.me.fragment.MessageBoardInputBarFragment;

public final class MessageBoardInputBarFragmentInjector {
  /**
   * The comment posting handler is stored in messageBoardPresenter; each setter writes one field.
   */
  public static void injectRepository(MessageBoardInputBarFragment target,
      PostCommentHandler messageBoardPresenter) {
    target.messageBoardPresenter = messageBoardPresenter;
  }

  public static void injectPresenter(MessageBoardInputBarFragment target,
      UserManager userManager) {
    target.userManager = userManager;
  }
}
