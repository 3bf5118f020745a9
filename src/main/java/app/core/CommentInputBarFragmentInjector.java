package app.core;

import com.qualevik.premium.feature.comment.ui.fragment.AbsInputBarFragment;
import com.qualevik.premium.feature.comment.ui.fragment.CommentInputBarFragment;

public final class CommentInputBarFragmentInjector {
  public static void inject(CommentInputBarFragment instance, RemoteConfigReader remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void inject(CommentInputBarFragment instance, CommentPresenter commentPresenter) {
    instance.commentPresenter = commentPresenter;
  }

  /**
   * Sets the emoji panel's fields of an input bar (the comment bar's and the message board's): the
   * comment service's emoji pages, the kept emoji records and the local config that keeps the
   * recently used emojis.
   */
  public static void injectEmoji(AbsInputBarFragment fragment, CommentDataSource emojiDataSource,
      EmojiRecordRepository emojiRecords, ConfigStore localConfig) {
    fragment.emojiDataSource = emojiDataSource;
    fragment.emojiRecords = emojiRecords;
    fragment.localConfig = localConfig;
  }
}
