/*
 * Shows the message board guide as a popup anchored to a view after a short delay, and records in
 * ConfigStore once the popup is dismissed. show starts a 1200 ms timer whose main-thread callback
 * builds a new popup and shows it. Dismissing the popup by any route marks the guide consumed, and
 * detaching the anchor cancels a pending timer.
 */
package app.core

import android.view.View
import android.widget.PopupWindow
import com.qualevik.premium.core.ui.widget.QMUIPopup
import com.trello.rxlifecycle.components.RxFragment
import com.vstatus.premium.R
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class MessageBoardGuideViewElement(
  private val fragment: RxFragment?,
  private var mAnchorView: View,
  private val mLocalConfig: ConfigStore,
  private val onDismissCallback: (() -> Unit)? = null
) : AbstractGuideElement() {

  private var popup: QMUIPopup
  private var subscription: Subscription? = null

  init {
    mAnchorView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
      override fun onViewAttachedToWindow(v: View?) {
      }

      override fun onViewDetachedFromWindow(v: View?) {
        // Cancels a pending delayed show so its callback does not run after the anchor leaves the
        // window.
        if (subscription?.isUnsubscribed == false) {
          subscription?.unsubscribe()
        }
      }
    })
    // Built during init so the isShowing check in show always has a popup to query.
    popup = createPopup(mAnchorView)
  }

  private fun hasConsumedGuide(): Boolean {
    return mLocalConfig.getBoolean2(KEY_HAS_CONSUME_MESSAGE_GUIDE, false)
  }

  private fun setHasConsumedGuide(value: Boolean) {
    mLocalConfig.putBoolean2(KEY_HAS_CONSUME_MESSAGE_GUIDE, value)
  }

  override fun shouldShow(): Boolean {
    return !isConsumed()
  }

  override fun show() {
    super.show()
    // Replaces any pending timer, so only the latest call's delay can fire.
    if (subscription?.isUnsubscribed == false) {
      subscription?.unsubscribe()
    }
    val observable = Observable.timer(1200, TimeUnit.MILLISECONDS)
    subscription = RxUtils.subscribe(observable.observeOn(AndroidSchedulers.mainThread())) {
      // Nothing is shown if the fragment is null or not visible, or if a popup is already up; each
      // show builds a new popup.
      if (fragment?.userVisibleHint == true && !popup.isShowing()) {
        popup = createPopup(mAnchorView)
        popup.show(mAnchorView)
      }
    }
  }

  override fun isConsumed(): Boolean {
    return hasConsumedGuide()
  }

  private fun markConsumed() {
    setHasConsumedGuide(true)
  }

  private fun createPopup(anchorView: View): QMUIPopup {
    return PopupMenuFactory
      .create(anchorView.context)
      .setMenuLayout(R.layout.popup_message_board_guide)
      .showArrow(false)
      .showShadow(true)
      .offsetX(-DensityUtils.dpToPx(anchorView.context, 5f))
      .offsetY(DensityUtils.dpToPx(anchorView.context, -10f))
      .build(anchorView.context)
      .also {
        it.getRootLayout()?.setBackgroundResource(R.color.transparent)
        it.setOnViewClickListener(View.OnClickListener { dismissPopup() }, R.id.tv_got_it)
        // Any dismissal, including the got-it button through dismissPopup, runs dismiss and stores
        // the consumed flag, so shouldShow returns false afterwards.
        it.setOnDismissListener(PopupWindow.OnDismissListener {
          dismiss()
          markConsumed()
        })
      }
  }

  private fun dismissPopup() {
    popup.dismiss()
    onDismissCallback?.invoke()
  }

  companion object {
    private const val KEY_HAS_CONSUME_MESSAGE_GUIDE = "KEY_HAS_CONSUME_MESSAGE_GUIDE"
  }
}
