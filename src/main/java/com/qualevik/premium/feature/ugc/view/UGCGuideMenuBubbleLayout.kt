/*
 * Shows a full-screen overlay with a guide bubble that bobs up and down over a FrameLayout, and
 * removes it on a close tap, a mask tap or a bus event. show stores the config store and waits
 * until the anchor has a measured height, using a pre-draw listener and then a post.
 * attachToParent then records the anchor, adds the overlay and reports an exposure event. Window
 * visibility turns the bus subscription and the animation on and off together. Every dismissal
 * path runs closeView's handler, which clears the stored flag and detaches the overlay.
 */
package com.qualevik.premium.feature.ugc.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import app.core.ConfigStore
import app.core.DimensionUtil
import app.core.RxUtils
import com.qualevik.premium.feature.ugc.UGCHelper
import com.alvatix.premium.log.ReportPropertyBuilder
import com.vstatus.premium.R
import com.brarofen.base.utils.RxBus
import com.brarofen.base.utils.SystemUtil
import kotlin.jvm.JvmOverloads
import rx.Subscription

class UGCGuideMenuBubbleLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private lateinit var anchorView: View
    private var subscription: Subscription? = null
    private var animator: ValueAnimator? = null
    private var store: ConfigStore? = null
    private var maskView: View
    private var bubbleView: View
    private var closeView: View
    private var shootView: View

    init {
        setBackgroundResource(R.color.transparent)
        View.inflate(context, R.layout.view_ugc_guide_bubble_from_menu, this)
        maskView = findViewById(R.id.mask_view)
        bubbleView = findViewById(R.id.ugc_guide_bubble)
        closeView = findViewById(R.id.ugc_guide_close)
        shootView = findViewById(R.id.ugc_guide_shoot)
        closeView.setOnClickListener {
            // Stores false under this key; with a null store nothing is written, but the overlay
            // is still removed.
            store?.putBoolean2("KEY_CAN_SHOW_UGC_NEW_GUIDE_BUBBLE", false)
            (parent as? ViewGroup)?.removeView(this)
        }
        maskView.setOnClickListener {
            closeView.performClick()
        }
        // Closes the overlay first, then asks UGCHelper to show its guide. Only when that returns
        // false is the click passed on to the anchor, which attachToParent sets before the overlay
        // is added. A context that is not a FragmentActivity only closes the overlay.
        bubbleView.setOnClickListener { view ->
            closeView.performClick()
            SystemUtil.getActivityFromContext(view.context)?.let {
                if (it is FragmentActivity) {
                    if (!UGCHelper.getInstance(it).tryShowGuide(it)) {
                        anchorView.performClick()
                    }
                }
            }
        }
        shootView.setOnClickListener {
            bubbleView.performClick()
        }
    }

    // 收到 rx bus 事件后需要自动消失
    private fun subscribeRxBus() {
        // Drops any earlier subscription, so repeated visibility changes never leave two handlers
        // on the bus.
        unsubscribeRxBus()
        subscription = RxUtils.subscribe(
            RxBus.getInstance().filter(1504).compose(RxBus.OBSERVE_ON_MAIN_THREAD)
        ) {
            // Goes through closeView's click handler, so the flag is cleared and the overlay is
            // removed exactly as with a tap.
            findViewById<View>(R.id.ugc_guide_close).performClick()
        }
    }

    private fun unsubscribeRxBus() {
        subscription?.let {
            if (!it.isUnsubscribed) {
                it.unsubscribe()
            }
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Only VISIBLE starts the work; INVISIBLE and GONE both unsubscribe and cancel the
        // animator, so nothing runs while the window is hidden.
        if (visibility == VISIBLE) {
            subscribeRxBus()
            startAnimation()
        } else {
            unsubscribeRxBus()
            stopAnimation()
        }
    }

    fun show(parentView: FrameLayout, anchorView: View, store: ConfigStore?) {
        this.store = store
        // A height of zero or less means the anchor is not laid out yet, so attachment waits for
        // its next pre-draw.
        if (anchorView.height <= 0) {
            val observer = anchorView.viewTreeObserver
            if (observer.isAlive) {
                observer.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // Removes itself so it fires once; returning false cancels this one
                        // frame's draw, and the attach is posted to run afterwards.
                        anchorView.viewTreeObserver.takeIf { it.isAlive }?.removeOnPreDrawListener(this)
                        postAttach(parentView, anchorView)
                        return false
                    }
                })
            }
        } else {
            postAttach(parentView, anchorView)
        }
    }

    private fun postAttach(parentView: FrameLayout, anchor: View) {
        // Posting runs the attach after the current layout and draw pass rather than during it.
        anchor.post {
            attachToParent(parentView, anchor)
        }
    }

    private fun attachToParent(parentView: FrameLayout, anchor: View) {
        this.anchorView = anchor
        // Detaches from any earlier parent, so a second show moves the overlay instead of making
        // addView fail for a child that already has a parent.
        if (this.parent != null) {
            (parent as ViewGroup).removeView(this)
        }
        parentView.addView(
            this,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        ReportPropertyBuilder.getInstance()
            .setEventName("Exposure")
            .setAction("ugc.entrance")
            .setProperty("user_type", UGCHelper.getContentType())
            .setProperty("card_id", 40029)
            .setProperty("\$screen_name", "produce.guide.bubble")
            .reportEvent()
    }

    private fun startAnimation() {
        stopAnimation()
        // Runs from 0 to minus 16dp (for example 0 to -48px at density 3) and reverses every 600
        // ms without end; the mask is not moved.
        animator = ValueAnimator.ofFloat(0F, -DimensionUtil.dpToPx(context, 16).toFloat()).apply {
            duration = 600
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener {
                val value = it.animatedValue as Float
                bubbleView.translationY = value
                closeView.translationY = value
                shootView.translationY = value
            }
            start()
        }
    }

    private fun stopAnimation() {
        // cancel leaves the views at their current translation; they are not reset to 0.
        animator?.cancel()
        animator = null
    }

    companion object
}
