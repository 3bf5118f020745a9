/*
 * Shows a campaign popup inside a parent ConstraintLayout owned by a fragment, waits for the
 * fragment to be resumed before showing it, and removes it on pause, window detach, click or a
 * 5-second timeout. At construction it injects the repository and registers itself as both an
 * attach-state listener and a lifecycle observer. show() either inflates the popup at once or sets
 * a pending flag that the resume callback later consumes. dismiss() handles teardown for every
 * path: it cancels the timer, removes the text view, unregisters both listeners and notifies the
 * dismiss listener.
 */
package com.qualevik.premium.feature.campaign.popupwindow

import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.core.ActivityComponent
import app.core.AppNavigator
import app.core.FeedRepository
import app.core.MainThreadHandler
import app.core.ServiceLocator
import app.core.dpToPx
import com.qualevik.premium.feature.campaign.entity.CampaignTriggerInfo
import com.alvatix.premium.log.ReportPropertyBuilder
import com.alvatix.util.ProductionEnv
import com.vstatus.premium.R
import javax.inject.Inject

class CampaignPopupWindowController(private val mParent: ConstraintLayout,
                                    private val mFragment: Fragment,
                                    private val mCampaignTriggerInfo: CampaignTriggerInfo,
                                    private val mPositionSource: String?)
  : View.OnAttachStateChangeListener, View.OnClickListener, LifecycleObserver {

  /**
   * Injected in init through the ActivityComponent and used only in onClick to record the click.
   */
  @Inject lateinit var mCampaignManager: FeedRepository

  /**
   * Invoked at the end of every dismiss() call, including the timeout, pause and detach paths.
   */
  private var dismissListener: (() -> Unit)? = null

  private var campaignTextView: TextView? = null
  /**
   * Set when show() runs before the fragment reaches RESUMED, so the popup appears on the next
   * resume.
   */
  private var pendingShow = false

  /**
   * Kept as one instance so dismiss() can cancel exactly the callback that showPopup posted.
   */
  private val hideRunnable = Runnable { dismiss() }

  init {
    // Inject
    (ServiceLocator.getService(mParent.context) as ActivityComponent).inject(this)

    // dismiss() undoes both registrations, so after the first dismissal the controller ignores
    // further attach and lifecycle events.
    mParent.addOnAttachStateChangeListener(this)
    mFragment.lifecycle.addObserver(this)
  }

  override fun onViewAttachedToWindow(v: View?) {
  }

  override fun onViewDetachedFromWindow(v: View?) {
    dismiss()
  }

  /**
   * Pausing dismisses the popup outright, so it does not return on resume unless show() is called
   * again.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  private fun onFragmentPaused() {
    dismiss()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  private fun onFragmentResumed() {
    if (pendingShow) {
      showPopup()
      // Clearing the flag means one deferred show() request produces at most one popup.
      pendingShow = false
    }
  }

  override fun onClick(v: View) {
    // The click is recorded, the URL opens in a web view and the popup is dismissed, in that
    // order, before the Click event is reported.
    mCampaignManager.onCampaignClicked(mCampaignTriggerInfo)
    AppNavigator.openWebViewUri(v.context, Uri.parse(mCampaignTriggerInfo.url), false)
    dismiss()

    ReportPropertyBuilder()
        .setEventName("Click")
        .setAction("mkt.popup")
        .setProperty("mkt_campaign", mCampaignTriggerInfo.campaignId)
        .setProperty("pop_reason", mCampaignTriggerInfo.popReason)
        .setProperty("position_source", mPositionSource)
        .reportEvent()
  }

  fun show() {
    // Any state below RESUMED, such as STARTED, defers the popup.
    if (mFragment.lifecycle.currentState != Lifecycle.State.RESUMED) {
      pendingShow = true
      ProductionEnv.debugLog("CampaignManagerImpl", "Pending show...")
    } else {
      showPopup()
    }
  }

  private fun showPopup() {
    ProductionEnv.debugLog("CampaignManagerImpl", "Shown popup window")

    // attachToRoot is true, so the inflated layout joins mParent and the text view is then looked
    // up in the parent.
    LayoutInflater.from(mParent.context)
        .inflate(R.layout.view_campaign_popup_view, mParent, true)
    campaignTextView = mParent.findViewById(R.id.tv_campaign_text)
    campaignTextView?.setOnClickListener(this)

    val spannableStringBuilder = SpannableStringBuilder(mCampaignTriggerInfo.text)
    // If the drawable lookup fails, the error goes to throwExceptForDebugging and the text is
    // shown without the arrow.
    try {
      AppCompatResources.getDrawable(mParent.context, com.brarofen.base.R.drawable.ic_arrow_right_primary)
    } catch (ex: Throwable) {
      ProductionEnv.throwExceptForDebugging(ex)
      null
    }?.let {
      // The code appends a space and a placeholder character, and the ImageSpan covers only that
      // last character. For example, "Sale" becomes "Sale $" with the span on [5, 6).
      spannableStringBuilder.append(" $")
      it.setBounds(0, 0, mParent.context.dpToPx(15), mParent.context.dpToPx(15))
      spannableStringBuilder.setSpan(ImageSpan(it), spannableStringBuilder.length - 1,
          spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    campaignTextView?.text = spannableStringBuilder

    // The popup auto-dismisses after 5000 ms unless another path calls dismiss() first and cancels
    // this callback.
    MainThreadHandler.handler.postDelayed(hideRunnable, 5000L)

    ReportPropertyBuilder()
        .setEventName("Exposure")
        .setAction("mkt.popup")
        .setProperty("mkt_campaign", mCampaignTriggerInfo.campaignId)
        .setProperty("pop_reason", mCampaignTriggerInfo.popReason)
        .setProperty("position_source", mPositionSource)
        .reportEvent()
  }

  fun dismiss() {
    MainThreadHandler.handler.removeCallbacks(hideRunnable)
    mParent.removeView(campaignTextView)
    mParent.removeOnAttachStateChangeListener(this)
    mFragment.lifecycle.removeObserver(this)
    dismissListener?.invoke()
  }

  /**
   * Only one listener is kept, and a later call replaces it.
   */
  fun setDismissListener(listener:() -> Unit) {
    dismissListener = listener
  }
}
