/*
 * Guide element that shows an emoji hint popup beside an anchor view while remote config enables
 * it and a stored flag is unset. Showing builds the popup and starts a seven-second timer that
 * closes it, and the popup's dismiss listener then ends the element and records it as consumed.
 * Tapping the bubble closes the popup, records consumption and forwards the tap as a click on the
 * anchor.
 */
package app.core

import android.view.View
import android.widget.PopupWindow
import com.qualevik.premium.core.ui.widget.QMUIPopup
import com.vstatus.premium.R
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class EmojiGuideElement(
  private val mAnchorView: View,
  private val mLocalConfig: ConfigStore,
  private val mEmojiRemoteConfig: EmojiRemoteConfig,
) : AbstractGuideElement() {

  private var popup: QMUIPopup? = null

  private var dismissTimer: Subscription? = null

  init {
    mAnchorView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
      override fun onViewAttachedToWindow(v: View?) {}

      // Cancels the pending auto-close timer once the anchor leaves the window.
      override fun onViewDetachedFromWindow(v: View?) {
        if (dismissTimer?.isUnsubscribed == false) {
          dismissTimer?.unsubscribe()
        }
      }
    })
  }

  override fun shouldShow(): Boolean {
    return mEmojiRemoteConfig.isEnabled() && !isConsumed()
  }

  override fun show() {
    super.show()
    popup = createPopup(mAnchorView)
    popup?.show(mAnchorView)
    dismissTimer = Observable.timer(7, TimeUnit.SECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeSafely {
        // Skips the close when the popup is already gone, for example after a tap.
        if (popup?.isShowing() == true) {
          popup?.dismiss()
        }
      }
  }

  override fun isConsumed(): Boolean {
    return mLocalConfig.getBoolean2("KEY_HAS_CONSUME_EMOJI_GUIDE", false)
  }

  private fun createPopup(anchor: View): QMUIPopup {
    val popup = PopupMenuFactory.create(anchor.context)
      .setMenuLayout(R.layout.playback_emoji_guide)
      .showArrow(false)
      .showShadow(false)
      .offsetX(DimensionUtil.dp2px(anchor.context, 36))
      .offsetY(-DimensionUtil.dp2px(anchor.context, 36))
      .build(anchor.context)
    popup.getRootLayout()?.setBackgroundResource(R.color.transparent)
    popup.setOnViewClickListener(View.OnClickListener {
      onGuideClicked()
    }, R.id.emoji_guide_bubble)
    popup.setOnDismissListener(object : PopupWindow.OnDismissListener {
      override fun onDismiss() {
        // Every way the popup closes, whether by timer, tap or otherwise, ends the element and
        // marks it consumed.
        dismiss()
        markConsumed()
      }
    })
    return popup
  }

  private fun onGuideClicked() {
    dismissPopup()
    markConsumed()
    mAnchorView.performClick()
  }

  private fun dismissPopup() {
    popup?.dismiss()
  }

  private fun markConsumed() {
    mLocalConfig.putBoolean2("KEY_HAS_CONSUME_EMOJI_GUIDE", true)
  }
}
