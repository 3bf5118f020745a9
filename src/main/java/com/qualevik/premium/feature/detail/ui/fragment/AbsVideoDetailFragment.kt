package com.qualevik.premium.feature.detail.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.core.AbstractGuideElement
import app.core.ActivityComponent
import app.core.AdapterFactory
import app.core.CardAdapter
import app.core.CardClickListener
import app.core.CardInfoViewModel
import app.core.CardViewHolderFactory2
import app.core.ConfigStore
import app.core.CampaignGuideElement
import app.core.DoubleTapGuideElement
import app.core.EmojiPlaybackGuide
import app.core.GuideListener
import app.core.GuideQueueProvider
import app.core.FlagStore
import app.core.ImmersiveCardInfo
import app.core.MediaPlayerController2
import app.core.PlayerListener
import app.core.PlayerGuideHelper
import app.core.PlayerGuideScene
import app.core.PlayerManagerImpl
import app.core.RemoteConfigReader
import app.core.ReportTarget
import app.core.ServiceLocator
import app.core.UserManager
import app.core.VideoDetailLoader2
import app.core.VideoDetailMapper2
import app.core.VideoPreloadController
import app.core.VideoPlayerController
import com.alvatix.exoplayer.impl.VideoDetailInfo
import com.alvatix.exoplayer.impl.VideoPlayInfo
import com.alvatix.playerv2.views.PlaybackView
import com.alvatix.premium.fragment.PlayableListFragment
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.feature.detail.ui.viewholder.ImmersivePlaybackViewHolder
import com.qualevik.premium.feature.detail.ui.viewholder.PlaybackViewHolder
import com.qualevik.premium.feature.windowplayback.service.WindowPlaybackService
import com.trello.rxlifecycle.components.RxFragment
import com.vstatus.premium.R
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers

/**
 * Base of the video detail pages that PUGCVideoDetailActivity hosts: a network card list whose
 * videos play in it, one video a page, paged vertically. The page that settles plays; the activity
 * hands new intents and the pager's settling to it, and pauses it while its other page shows.
 */
abstract class AbsVideoDetailFragment : PlayableListFragment() {

    interface Injector {
        fun inject(fragment: AbsVideoDetailFragment)
    }

    @Inject
    lateinit var flagStore: FlagStore

    @Inject
    lateinit var remoteConfig: RemoteConfigReader

    @Inject
    lateinit var playerController: VideoPlayerController

    @Inject
    lateinit var configStore: ConfigStore

    @Inject
    lateinit var userManager: UserManager

    private var player: MediaPlayerController2? = null
    private var playingPosition = RecyclerView.NO_POSITION
    private var playingView: View? = null
    private var playbackPaused = false
    /** The playing page's listener, and whether its play is over (ended, or let go for another play). */
    private var playListener: FollowGuideListener? = null
    private var playOver = false
    private var emojiGuide: EmojiPlaybackGuide? = null

    /** Decides whether the follow guide shows while a video plays (PlaybackFollowGuideManager). */
    private val followGuideLoader: VideoDetailLoader2 by lazy {
        ReportTarget().also { (ServiceLocator.getService<Any>(requireContext()) as ActivityComponent).inject(it) }
            .videoDetailLoader
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectMembers(context)
    }

    /** Fills the injected members; a page with an injector of its own fills its members there. */
    protected open fun injectMembers(context: Context) {
        (ServiceLocator.getService<Any>(context) as Injector).inject(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        recyclerView?.let { list ->
            // One video fills the page; a fling settles on the next one, which then plays.
            PagerSnapHelper().attachToRecyclerView(list)
            // The play ends when its page leaves the screen, before the page's surface goes.
            list.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {}

                override fun onChildViewDetachedFromWindow(view: View) {
                    if (view === playingView) {
                        releasePlayer()
                    }
                }
            })
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        playCurrent()
                    }
                }
            })
        }
    }

    override fun createDataFactory(context: Context): AdapterFactory.AdapterBuilder =
        VideoPageFactory(CardViewHolderFactory2(context, this), this)

    override fun onCardsLoaded(cards: List<Card>?, statusCode: Int) {
        super.onCardsLoaded(cards, statusCode)
        // The first page plays once it is laid out.
        recyclerView?.post { playCurrent() }
    }

    /** The page in view plays; it is the card the activity and the guest page follow. */
    fun playCurrent() {
        val list = recyclerView ?: return
        val layoutManager = list.layoutManager as? LinearLayoutManager ?: return
        var position = layoutManager.findFirstCompletelyVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION) {
            position = layoutManager.findFirstVisibleItemPosition()
        }
        val holder = list.findViewHolderForAdapterPosition(position) as? PlaybackViewHolder ?: return
        val video = holder.video ?: return
        if (position == playingPosition) {
            if (!playbackPaused && isResumed) {
                player?.setPlayWhenReady(true)
            }
            return
        }
        playingPosition = position
        playingView = holder.itemView
        activity?.let {
            ViewModelProviders.of(it).get(CardInfoViewModel::class.java).cardInfo.value =
                ImmersiveCardInfo(holder.card, video.creator)
        }
        val playInfo = VideoPlayInfo().apply {
            videoInfo = video
            videoUrl = video.videoUrl
            autoPlay = true
            // Each page's play is recorded, so it gets a player of its own.
            isRecordRequired = true
            playWhenReady = !playbackPaused && isResumed
        }
        val controller = player ?: PlayerManagerImpl(holder.context).also { player = it }
        // The playing page's guides, one at a time through the guide queue: the emoji guide by the
        // comment button once enough plays passed five seconds (it counts from the surface's reset,
        // so it listens before the play is prepared), and the double-tap-to-like guide.
        emojiGuide?.unregister()
        emojiGuide = EmojiPlaybackGuide(requireActivity(), holder.itemView.findViewById(R.id.comment_count),
            holder.playbackView.controlView).also { it.register() }
        holder.playbackView.setCallback(retryCallback)
        playListener = FollowGuideListener(holder, video)
        playOver = false
        controller.prepare(holder.playbackView, playInfo, playListener)
        GuideQueueProvider.getQueue(this).enqueue(DoubleTapGuideElement(this, configStore))
        // The campaign of the player guide's config pops up over the page, until it was seen once.
        PlayerGuideHelper.getCampaign(PlayerGuideScene.IMMERSIVE_DETAIL)
            ?.takeUnless { configStore.getBoolean2(KEY_CAMPAIGN_SEEN + it.campaignId) }?.let { campaign ->
                GuideQueueProvider.getQueue(this).enqueue(CampaignGuideElement(
                    holder.itemView.findViewById(R.id.campaign_container), this, campaign, video.pos).apply {
                    listener = object : GuideListener {
                        override fun onShown() = configStore.putBoolean2(KEY_CAMPAIGN_SEEN + campaign.campaignId, true)

                        override fun onDismissed() {}
                    }
                })
            }
        // The next page's video is preloaded, to start at once when the user pages on.
        (list.adapter as? CardAdapter)?.cards?.getOrNull(position + 1)?.let { next ->
            VideoDetailMapper2.fromCard(next)?.let { (preloadController as? VideoPreloadController)?.preload(it) }
        }
    }

    /** The Retry of a page whose play failed plays its video anew. */
    private val retryCallback = object : PlaybackView.Callback {
        override fun onRetry() {
            releasePlayer()
            playCurrent()
        }

        override fun onToggleFullscreen() {}
        override fun onReleaseRequested() {}
        override fun onFeedback(exception: Exception) {}
        override fun onCloseClicked() {}
        override fun onReplay() {}
        override fun onExitFullscreen() {}
        override fun onPauseRequested() {}
        override fun onMenuClicked() {}
    }

    /**
     * Asks, as the video plays on, whether the follow guide may show; when it may, the guide points
     * at the follow button (its showing is recorded), and a tap on it follows the creator.
     */
    private inner class FollowGuideListener(private val holder: PlaybackViewHolder,
                                            private val video: VideoDetailInfo) : PlayerListener {
        private var asking = false
        private var decided = false

        override fun onProgress(position: Long, duration: Long) {
            if (asking || decided || holder.video !== video) return
            asking = true
            followGuideLoader.loadDetail(video, position)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ show ->
                    asking = false
                    if (show == true && !decided && holder.video === video && isAdded) {
                        decided = true
                        GuideQueueProvider.getQueue(this@AbsVideoDetailFragment).enqueue(followGuide(holder, video))
                    }
                }, { asking = false })
        }

        override fun onPlayStart() {}

        override fun onError(e: Exception) {}

        /** The play ended. */
        override fun onCompletion() {
            playOver = playOver || this === playListener
        }

        /** The controller let go of the play (another play took the app's player). */
        override fun onPlayEnd() {
            playOver = playOver || this === playListener
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}

        override fun onVideoSizeChanged(width: Int, height: Int) {}
    }

    private fun followGuide(holder: PlaybackViewHolder, video: VideoDetailInfo) = object : AbstractGuideElement() {
        private val follow: View = holder.itemView.findViewById(R.id.btn_follow)

        override fun shouldShow(): Boolean = follow.isAttachedToWindow && follow.visibility == View.VISIBLE

        override fun isConsumed(): Boolean = false

        override fun show() {
            super.show()
            followGuideLoader.preload(video)
            val text = TextView(follow.context).apply {
                text = getString(R.string.playback_follow_guide, video.author ?: video.creator?.name.orEmpty())
            }
            val popup = PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
            popup.isOutsideTouchable = true
            popup.setOnDismissListener { dismiss() }
            text.setOnClickListener {
                follow.performClick()
                popup.dismiss()
            }
            popup.showAsDropDown(follow)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!playbackPaused) {
            resumePlayback()
        }
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onDestroyView() {
        releasePlayer()
        super.onDestroyView()
    }

    private fun releasePlayer() {
        player?.release()
        player = null
        playingPosition = RecyclerView.NO_POSITION
        playingView = null
        emojiGuide?.unregister()
        emojiGuide = null
    }

    /**
     * The video playing here goes on in the floating window (WindowPlaybackService), with this
     * page's list for the window's next and previous. Its play is recorded, so it gets a player of
     * its own, which goes on from this play's kept position.
     */
    fun playInWindow() {
        val holder = recyclerView?.findViewHolderForAdapterPosition(playingPosition) as? PlaybackViewHolder
        val video = holder?.video ?: return
        if (player?.isPlaying() != true) return
        WindowPlaybackService.startWindowPlayback(requireContext(), VideoPlayInfo().apply {
            videoInfo = video
            videoUrl = video.videoUrl
            autoPlay = true
            isRecordRequired = true
        }, syncListManager.putListInfo(this, playingPosition))
    }

    /** A new intent replaces this page: its video stops. */
    open fun handleNewIntent() {
        releasePlayer()
    }

    /** The detail page is back in view: its video plays on, or anew when its play is over. */
    open fun resumePlayback() {
        playbackPaused = false
        if (player == null || playOver) {
            releasePlayer()
            playCurrent()
        } else if (isResumed) {
            player?.setPlayWhenReady(true)
        }
    }

    /** The guest page is in view: the video pauses. */
    open fun pausePlayback() {
        playbackPaused = true
        player?.pause()
    }

    open fun onPageSettled() {}

    /** Each card holding a video is a full page with its player; other cards are the list's own. */
    private class VideoPageFactory(private val cards: CardViewHolderFactory2,
                                   private val listener: CardClickListener) : AdapterFactory.AdapterBuilder {

        override fun getCardType(position: Int, card: Card?): Int =
            if (card != null && !VideoDetailMapper2.fromCard(card)?.videoId.isNullOrEmpty()) {
                R.layout.card_video_detail_playback
            } else {
                cards.getCardType(position, card)
            }

        override fun onCreateViewHolder(fragment: RxFragment, parent: ViewGroup, viewType: Int,
                                        adapter: CardAdapter): RecyclerView.ViewHolder {
            if (viewType != R.layout.card_video_detail_playback) {
                return cards.onCreateViewHolder(fragment, parent, viewType, adapter)
            }
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return ImmersivePlaybackViewHolder(fragment, view, listener).also { it.bind(viewType, view) }
        }
    }

    private companion object {
        /** Set, with the campaign's id, once the campaign guide has shown. */
        const val KEY_CAMPAIGN_SEEN = "KEY_HAS_SHOWN_CAMPAIGN_GUIDE_"
    }
}
