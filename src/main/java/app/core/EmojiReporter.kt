/*
 * Sends emoji-panel analytics events through ReportPropertyBuilder, one method per user action.
 * Each method builds a fresh builder, sets the event name and action, adds its properties, and
 * reports in a single chain. position_source is attached to every event, and a null source is
 * passed through as given.
 */
package app.core

import com.qualevik.premium.core.mixed_list.feature.comment.CommentPageInfo
import com.alvatix.premium.log.ReportPropertyBuilder

object EmojiReporter {

  /**
   * An emojiMode of 0 is reported as the keyboard icon and any other value as the emoji icon.
   */
  fun reportEmojiEntryClick(commentPageInfo: CommentPageInfo) {
    ReportPropertyBuilder.newInstance()
        .setEventName("Click")
        .setAction(if (commentPageInfo.emojiMode == 0) "keyboard_icon" else "emoji_icon")
        .setProperty("position_source", commentPageInfo.triggerSource)
        .reportEvent()
  }

  /**
   * tabName goes to the same uni_category property that reportTabClick uses, and rank is whatever
   * position the caller supplies.
   */
  fun reportEmojiClick(emojiName: String, rank: Int, tabName: String, positionSource: String?) {
    ReportPropertyBuilder.newInstance()
        .setEventName("Click")
        .setAction("click.emoji")
        .setProperty("emoji_name", emojiName)
        .setProperty("rank", rank)
        .setProperty("uni_category", tabName)
        .setProperty("position_source", positionSource)
        .reportEvent()
  }

  fun reportTabClick(tabName: String, positionSource: String?) {
    ReportPropertyBuilder.newInstance()
        .setEventName("Click")
        .setAction("tab_click")
        .setProperty("uni_category", tabName)
        .setProperty("position_source", positionSource)
        .reportEvent()
  }

  /**
   * Guide exposure and guide click share the action new_emoji_guide and differ only in event name.
   */
  fun reportGuideExposure(guideType: String, positionSource: String?) {
    ReportPropertyBuilder.newInstance()
        .setEventName("Exposure")
        .setAction("new_emoji_guide")
        .setProperty("type", guideType)
        .setProperty("position_source", positionSource)
        .reportEvent()
  }

  fun reportGuideClick(guideType: String, positionSource: String?) {
    ReportPropertyBuilder.newInstance()
        .setEventName("Click")
        .setAction("new_emoji_guide")
        .setProperty("type", guideType)
        .setProperty("position_source", positionSource)
        .reportEvent()
  }

}
