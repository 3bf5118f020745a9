package app.core;

import com.qualevik.premium.feature.comment.ui.fragment.AbsInputBarFragment;

/**
 * Sets the emoji panel's fields of an input bar: the comment service's emoji pages, the kept emoji
 * records and the local config that keeps the recently used emojis.
 */
public final class AbsInputBarFragmentInjector {
  public static void injectEmoji(AbsInputBarFragment fragment, CommentDataSource emojiDataSource,
      EmojiRecordRepository emojiRecords, ConfigStore localConfig) {
    fragment.emojiDataSource = emojiDataSource;
    fragment.emojiRecords = emojiRecords;
    fragment.localConfig = localConfig;
  }
}
