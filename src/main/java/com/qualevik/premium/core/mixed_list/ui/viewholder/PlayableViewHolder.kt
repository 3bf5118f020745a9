/*
 * Shows a list card that plays video inline and manages its share icon. On first use it looks up
 * the fragment's feed playback controller, fills in video details and asks the controller to play
 * with this holder as the target. It keeps the cover's aspect ratio in step with the video size.
 * List callbacks for attach, register and resume bind it to and unbind it from the controller. The
 * share icon is shown again on every bind; a delayed hide is posted on the main handler after
 * detach, or on register while video is playing, and is cancelled on recycle, pause, release and
 * when the player is shown.
 */
package com.qualevik.premium.core.mixed_list.ui.viewholder

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import butterknife.Optional
import com.qualevik.premium.core.mixed_list.business.usecase.immerse.ImmerseController
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.platform.fragment.MixedListFragment
import com.qualevik.premium.core.mixed_list.core.platform.widget.FixedAspectRatioCardView
import com.alvatix.exoplayer.impl.VideoDetailInfo
import com.trello.rxlifecycle.components.RxFragment
import javax.inject.Inject
import app.core.AccountBinder
import app.core.CardClickListener
import app.core.CardAnnotations
import app.core.CardPlaybackHolder
import app.core.CardReporter
import app.core.EventSender
import app.core.ExposureReporter
import app.core.FlagStore
import app.core.HashTagPresenter
import app.core.IFeedPlaybackController
import app.core.MainThreadHandler
import app.core.PlaybackControllerManager
import app.core.PlaybackListener
import app.core.ServiceLocator
import app.core.ShareIconAnimator
import app.core.ShareIconUtils
import app.core.ShareTarget
import app.core.ShareableHolder
import app.core.ToggleablePlaybackController
import app.core.VideoIdEvent
import app.core.VideoQuality
import app.core.ViewPlayerHelper
import app.core.VisibilityListener
import app.core.AppResources
import app.core.PagedListFragment
import app.core.R
import org.greenrobot.eventbus.EventBus
import rx.Subscription

open class PlayableViewHolder(
    fragment: RxFragment,
    view: View,
    listener: CardClickListener
) : LargeCoverVideoViewHolder(fragment, view, listener), PlaybackListener, CardPlaybackHolder, VisibilityListener,
    ShareableHolder {
    @BindView(R.id.video_cover)
    lateinit var mCover: ImageView
    @BindView(R.id.cover_layout)
    lateinit var mCoverLayout: FixedAspectRatioCardView
    @BindView(R.id.share_icon)
    lateinit var mShareIcon: ImageView

    @Inject
    lateinit var mFollowController: AccountBinder
    @Inject
    lateinit var mProtoBufDataSource: HashTagPresenter
    @Inject
    internal lateinit var remoteSwitch: FlagStore

    private val mPlayerHelper = ViewPlayerHelper(view)

    /**
     * Looked up the first time it is used; Kotlin lazy caches the result, including null, so a
     * controller that appears later is not seen by this holder.
     */
    protected val mPlaybackController: IFeedPlaybackController? by lazy {
        findPlaybackController()
    }

    /**
     * Assigned only by a successful startPlayback; onAspectRatioChanged writes into it, so a
     * playback must have been started before that callback runs.
     */
    private lateinit var videoInfo: VideoDetailInfo
    private var shareIconSubscription: Subscription? = null
    /**
     * The pending hide task: non-null while a hide is posted, cleared when it runs or is
     * cancelled.
     */
    private var hideShareIconRunnable: Runnable? = null

    init {
        // Each new holder is reported to the service found for its context; that service must
        // implement PlaybackHolderListener or the cast throws.
        val listener = ServiceLocator.getService<Any>(context) as PlaybackHolderListener
        listener.onHolderCreated(this)
    }

    override fun onPlayProgress(progress: Long) {
        super.onPlayProgress(progress)
    }

    override fun onBufferProgress(current: Long, duration: Long) {
        super.onBufferProgress(current, duration)
    }

    override fun onPlayError(error: Exception) {
        super.onPlayError(error)
    }

    override fun onQualityChanged(oldQuality: VideoQuality?, newQuality: VideoQuality) {
        super.onQualityChanged(oldQuality, newQuality)
    }

    override fun shouldAutoPlay(): Boolean {
        return super.shouldAutoPlay()
    }

    override fun onPlayPrepared() {
        super.onPlayPrepared()
    }

    private fun findPlaybackController(): IFeedPlaybackController? {
        return PlaybackControllerManager.find(fragment as Fragment)
    }

    override fun onBindCard(card: Card?) {
        super.onBindCard(card)

        // A null card, or one without the WhatsApp annotation, gets the general share icon.
        if (card != null && CardAnnotations.isWhatsapp(card)) {
            mShareIcon.setImageResource(whatsappShareIconRes)
        } else {
            mShareIcon.setImageResource(shareIconRes)
        }

        // Sets full visibility and opacity on every bind, so a reused holder whose icon was hidden
        // earlier starts out shown.
        iconContainer().visibility = View.VISIBLE
        iconContainer().alpha = 1f
    }

    @get:DrawableRes
    protected open val shareIconRes: Int
        get() = AppResources.drawable.ic_share

    @get:DrawableRes
    protected open val whatsappShareIconRes: Int
        get() = AppResources.drawable.ic_video_share_whatsapp

    override fun onRecycled() {
        cancelShareIconHide()
    }

    override fun onDetached() {
        scheduleShareIconHide()
    }

    override fun onPause() {
        cancelShareIconHide()
    }

    override fun onHolderReleased() {
        super.onHolderReleased()
        cancelShareIconHide()
    }

    open fun scheduleShareIconHide() {
        if (!ShareIconUtils.isFragmentAlive(context)) {
            return
        }

        // Whatsapp share should hide faster.
        val delay: Long
        // Choosing the delay: a WhatsApp card with the flag on hides at once (0 ms); a WhatsApp
        // card with the flag off is never scheduled; every other card waits 5000 ms whatever the
        // flag says.
        if (remoteSwitch.contains("KEY_ENABLE_SHARE_ICON_OPTIMIZATION")
            && card?.let { CardAnnotations.isWhatsapp(it) } == true
        ) {
            delay = 0
        } else {
            // 5s delay.
            delay = 5000L

            val card = card
            if (card != null && CardAnnotations.isWhatsapp(card)) {
                return
            }
        }

        // Kept in a field so cancelShareIconHide can remove it before it fires.
        hideShareIconRunnable = Runnable { doHideShareIcon() }
        MainThreadHandler.mainHandler.removeCallbacks(hideShareIconRunnable)
        MainThreadHandler.mainHandler.postDelayed(hideShareIconRunnable, delay)
    }

    private fun doHideShareIcon() {
        // Skips the hide when the holder has no fragment or its activity is already destroyed.
        val fragment = fragment ?: return
        val activity = fragment.activity
        if (activity != null && activity.lifecycle.currentState === Lifecycle.State.DESTROYED) {
            return
        }
        // The same flag that shortens the WhatsApp delay also switches to the animated hide; the
        // last argument tells the animator whether this holder is also a ShareTarget.
        if (remoteSwitch.contains("KEY_ENABLE_SHARE_ICON_OPTIMIZATION")) {
            ShareIconAnimator.hideAnimated(fragment.activity, mShareIcon, this is ShareTarget)
        } else {
            ShareIconAnimator.hide(fragment.activity, mShareIcon, this is ShareTarget)
        }

        EventSender.from(this)
            .put(14, true)
            .send()
        // Clearing it turns a later cancelShareIconHide into a no-op.
        hideShareIconRunnable = null
    }

    private fun cancelShareIconHide() {
        if (hideShareIconRunnable != null) {
            MainThreadHandler.mainHandler.removeCallbacks(hideShareIconRunnable)
            hideShareIconRunnable = null
        }
    }

    // container view that hosts the player
    override fun getPlaybackContainerView(): ViewGroup {
        return mCoverLayout
    }

    // index of this item's data in the list
    override fun getAdapterIndex(): Int {
        return adapterPosition
    }

    override fun getListFragment(): Fragment? {
        return fragment
    }

    override fun onItemSelected() {
        // Releases this holder from the controller first, then brings its row into view when the
        // list is paged.
        unbindPlaybackController()
        val fragment = fragment as? PagedListFragment
        if (fragment != null) {
            fragment.scrollTo(adapterPosition)
        }
    }

    @OnClick(R.id.cover_layout, R.id.play_btn)
    @Optional
    internal fun onClickPlay(view: View?) {
        onPlayClick()
    }

    protected open fun onPlayClick() {
        onClick(itemView)
    }

    private fun startPlaybackDefault(autoPlay: Boolean): Boolean {
        return startPlayback(autoPlay, false)
    }

    /**
     * Returns false if the holder has no adapter position, there is no controller, or
     * buildVideoInfo gives null. Otherwise it fills in the scene from the page name, the category
     * from the fragment's url and the card position. For a click it first reports the click and
     * prepares immersive mode, then asks the controller to play. True means only that play was
     * requested.
     */
    protected fun startPlayback(autoPlay: Boolean, isByClick: Boolean): Boolean {
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return false
        }

        if (mPlaybackController != null) {
            val exposureReporter = if (fragment is ExposureReporter) {
                fragment as ExposureReporter
            } else {
                null
            }
            val info = buildVideoInfo()
            if (exposureReporter != null && info != null) {
                // The scene is set before the null check below, which matters only when info is
                // non-null.
                info.scene = exposureReporter.pageName
            }
            if (info == null) {
                return false
            }
            videoInfo = info
            videoInfo.category = videoCategory
            videoInfo.cardPosition =
                CardReporter.getCardPosition(this, card, adapterPosition).toString()
            if (isByClick) {
                val pos = CardReporter.getCardPosition(this, card, adapterPosition)
                CardReporter.reportClick(card, eventReporter, exposureDuration, pos, true)
                ImmerseController.prepareImmerse(listRecyclerView, getAdapterIndex())
            }
            mPlaybackController?.play(this, videoInfo, autoPlay)
            // autoPlay is also passed as the show flag, so a start that is not automatic scrolls
            // the list to this item (see onVisibilityChanged).
            onVisibilityChanged(autoPlay, isByClick)
            return true
        }
        return false
    }

    protected val listRecyclerView: RecyclerView?
        get() = if (fragment is MixedListFragment) (fragment as MixedListFragment).recyclerView else null

    override fun onVisibilityChanged(show: Boolean, fromInteraction: Boolean) {
        // Hiding inside a MixedListFragment scrolls its list smoothly back to this item; the event
        // is then passed on to the fragment if it listens for visibility.
        if (!show && fragment is MixedListFragment) {
            val recyclerView = (fragment as MixedListFragment).recyclerView
            recyclerView?.smoothScrollToPosition(adapterPosition)
        }
        if (fragment is VisibilityListener) {
            (fragment as VisibilityListener).onVisibilityChanged(show, fromInteraction)
        }
    }

    /**
     * Reads the category query parameter of the fragment's url argument: a url whose query has
     * category=music gives "music". Missing arguments, url or parameter all give null.
     */
    private val videoCategory: String?
        get() {
            val args = fragment?.arguments
            if (args != null) {
                val url = args.getString("url")
                if (url != null) {
                    val uri = Uri.parse(url)
                    return uri.getQueryParameter("category")
                }
            }
            return null
        }

    override fun unbindPlaybackController() {
        if (mPlaybackController != null) {
            mPlaybackController!!.unbind(this)
        }
    }

    override fun autoPlayIfIdle() {
        // Does nothing if the controller is already playing this holder, so an active playback is
        // not restarted.
        if (mPlaybackController?.current() == this) {
            return
        }
        startPlaybackDefault(true)
    }

    /**
     * Starts auto playback, clears the toggle on a toggleable controller, then posts the video id
     * from newly built info; the id is null if buildVideoInfo returns null.
     */
    open fun postVideoEvent() {
        startPlaybackDefault(true)
        if (mPlaybackController is ToggleablePlaybackController) {
            (mPlaybackController as ToggleablePlaybackController).setToggled(false)
        }
        val videoInfo = buildVideoInfo()
        EventBus.getDefault().post(VideoIdEvent(videoInfo?.videoId))
    }

    open fun setPlaybackMuted(mute: Boolean) {
        mPlaybackController?.setMuted(mute)
    }

    open fun pausePlayback() {
        mPlaybackController?.pause()
    }

    open val isPlaybackActive: Boolean
        get() = mPlaybackController?.isPlaying() ?: false

    override fun isCurrent(): Boolean {
        return mPlaybackController?.current() == this
    }

    override fun onAttached() {
        // Unbinds when the view is attached; binding happens later, in onRegistered.
        unbindPlaybackController()
    }

    override fun onRegistered() {
        mPlaybackController?.bind(this)
        // Registering while video is already playing starts the countdown to hide the share icon.
        if (mPlaybackController?.isPlaying() == true) {
            scheduleShareIconHide()
        }
    }

    override fun onPlayerShown() {
        mCover.visibility = View.VISIBLE

        // Adds this holder as a listener of the controller each time the player is shown.
        mPlaybackController?.addListener(this)

        if (shareIconSubscription != null) {
            shareIconSubscription!!.unsubscribe()
        }
        // Cancels any pending hide, so the icon is not hidden on a timer while the player is
        // visible.
        cancelShareIconHide()
    }

    override fun onPlayerHidden() {
        super.onPlayerHidden()
        mCover.visibility = View.GONE
    }

    override fun onVideoViewClick(view: View) {
        handleViewClick(view)
    }

    override fun onResume() {
        updateVisibility()
    }

    override fun onLayoutChanged(layoutId: Int, view: View?) {
        // Uses the measured player size once both sides are positive; until then the base class
        // handles layout.
        if (playerWidth() > 0 && playerHeight() > 0) {
            val size = calculatePlayerSize(playerWidth(), playerHeight())
            mCoverLayout.setAspectRatio(size.first, size.second)
        } else {
            super.onLayoutChanged(layoutId, view)
        }
    }

    override fun onAspectRatioChanged(width: Int, height: Int) {
        val oldW = mCoverLayout.aspectRatioWidth
        val oldH = mCoverLayout.aspectRatioHeight
        if (width > 0 && height > 0) {
            // Compares the two ratios by cross-multiplying, without division: old 16:9 against new
            // 32:18 gives 9×32 = 16×18 = 288, so nothing changes. Non-positive sizes skip both
            // checks.
            if (oldH * width == oldW * height) {
                return
            }
            if (card.cardId == 40026) {
                return
            }
        }

        // The final size is applied with an animation, stored in videoInfo and sent as two event
        // values.
        val size = calculatePlayerSize(width, height)
        val lastW = size.first
        val lastH = size.second
        mCoverLayout.setAspectRatioWithAnim(lastW, lastH)
        videoInfo.ratioWidth = lastW
        videoInfo.ratioHeight = lastH
        EventSender.from(this)
            .put(10006, lastW)
            .put(10007, lastH)
            .send()
    }

    /**
     * Uses the list's width and 0.8 of its height as a box. The box wins when the video is at
     * least as tall, relative to its width, as the box. Example: a 1080×2000 list gives a
     * 1080×1600 box; a 1080×1920 video gives 1080×1600 = 1,728,000 ≤ 1920×1080 = 2,073,600, so the
     * result is (1080, 1600). A 1920×1080 video fails the test and keeps (1920, 1080). With no
     * list, or one of size zero, the input size is returned.
     */
    protected open fun calculatePlayerSize(width: Int, height: Int): Pair<Int, Int> {
        val factor = aspectRatioFactor
        val recyclerViewHeight = ((listRecyclerView?.height ?: 0) * factor).toInt()
        val recyclerViewWidth = listRecyclerView?.width ?: 0
        return if (recyclerViewWidth > 0 && recyclerViewHeight > 0 && width * recyclerViewHeight <= height * recyclerViewWidth) {
            Pair(recyclerViewWidth, recyclerViewHeight)
        } else {
            Pair(width, height)
        }
    }

    /**
     * The share of the list height a tall video may fill; subclasses can override it.
     */
    protected open val aspectRatioFactor: Float
        get() = 0.8f

    /**
     * The player attach, size and recycle callbacks below are handed on to ViewPlayerHelper, which
     * tracks that state for this item view.
     */
    override fun onPlayerAttached() {
        mPlayerHelper.onPlayerAttached()
    }

    override fun isPlayerAttached(): Boolean {
        return mPlayerHelper.isPlayerAttached
    }

    override fun onPlayerSizeChanged(width: Int, height: Int): Boolean {
        return mPlayerHelper.onPlayerSizeChanged(width, height)
    }

    override fun onPlayerRecycled() {
        mPlayerHelper.onPlayerRecycled()
    }

    interface PlaybackHolderListener {
        fun onHolderCreated(holder: PlayableViewHolder)
    }

    companion object
}
