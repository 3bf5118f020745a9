/*
 * Shows a text popup below the anchor view. When the popup is dismissed, it records in the local
 * config that the guide was consumed. The status callback hears SHOWING after the popup opens and
 * DISMISSED after it closes.
 */
package app.core

import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.vstatus.premium.R

/**
 * The emoji guide shown over the player after enough long playbacks; once dismissed it is consumed
 * and never shows again.
 */
class EmojiPlaybackGuideViewElement(
  private val mAnchorView: View,
  private val mLocalConfig: ConfigStore,
  private val mStatusCallback: GuideStatusCallback
) : AbstractGuideElement() {

  private var popup: PopupWindow? = null

  /**
   * Also requires the anchor to be attached to a window, since the popup is placed below it.
   */
  override fun shouldShow(): Boolean = !isConsumed() && mAnchorView.isAttachedToWindow

  override fun isConsumed(): Boolean = mLocalConfig.getBoolean2(KEY_HAS_CONSUME_EMOJI_PLAYBACK_GUIDE, false)

  override fun show() {
    super.show()
    val text = TextView(mAnchorView.context)
    text.setText(R.string.emoji_playback_guide)
    val window = PopupWindow(text, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
      android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false)
    window.isOutsideTouchable = true
    window.setOnDismissListener {
      // Stored before DISMISSED is reported, so a listener that checks shouldShow already sees
      // false.
      mLocalConfig.putBoolean2(KEY_HAS_CONSUME_EMOJI_PLAYBACK_GUIDE, true)
      dismiss()
      mStatusCallback.onGuideStatusChanged(GuideStatus.DISMISSED)
    }
    popup = window
    window.showAsDropDown(mAnchorView)
    mStatusCallback.onGuideStatusChanged(GuideStatus.SHOWING)
  }

  companion object {
    private const val KEY_HAS_CONSUME_EMOJI_PLAYBACK_GUIDE = "KEY_HAS_CONSUME_EMOJI_PLAYBACK_GUIDE"
  }
}
