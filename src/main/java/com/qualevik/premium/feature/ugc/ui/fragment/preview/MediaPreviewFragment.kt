/*
 * Previews one picked media item in a page with a toolbar select toggle, and plays it in a loop
 * when it is a video. onAttach reads the arguments and the shared streaming context. setupToolbar
 * builds the select control. onViewCreated either builds a timeline, connects it to the live
 * window and starts playback, or hides the video views; in both cases it then loads the cover
 * image. Selection state is never stored here: it is read back from the listener each time.
 * onPause and onDestroyView stop playback, and onDestroy releases the context and timeline for
 * videos.
 */
package com.qualevik.premium.feature.ugc.ui.fragment.preview

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import app.core.ImageLoaders
import app.core.ImageRequestOptions
import app.core.MediaViewModel
import app.core.PublishReporter
import app.core.StreamingReleaser
import app.core.VideoWorkHolder
import app.core.ViewIds
import app.core.ViewUtils
import app.core.onViewClick
import app.core.stopPlay

import com.meicam.sdk.NvsLiveWindowExt
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.qualevik.premium.feature.ugc.ui.fragment.BaseVideoWorkPageFragment
import com.vstatus.premium.R
import com.zhihu.matisse.internal.entity.Item

import rx.Subscription

class MediaPreviewFragment : BaseVideoWorkPageFragment() {

    /**
     * Implemented by the host, which owns the selection order. getSelectionIndex gives a
     * zero-based position, or a negative value when the item is not selected.
     */
    interface SelectionListener {

        fun getSelectionIndex(item: Item?): Int
        fun onSelectToggled(selectButton: View?, targetSelected: Boolean)
    }

    companion object {

        /**
         * The item and flag go into the arguments, which onAttach reads back. The listener is
         * assigned straight to the field instead.
         */
        fun newInstance(
            mediaItem: Item?,
            showSelect: Boolean,
            selectionListener: SelectionListener?
        ): MediaPreviewFragment {

            val fragment = MediaPreviewFragment()
            val arg = Bundle();
            arg.putParcelable("key_media", mediaItem)
            arg.putBoolean("key_show_select", showSelect)
            fragment.arguments = arg

            fragment.selectionListener = selectionListener
            return fragment
        }
    }

    private var selectionListener: SelectionListener? = null

    /**
     * Assigned in onAttach; any use before attach throws because the property is still
     * uninitialized.
     */
    private lateinit var mStreamingContext: NvsStreamingContext
    private var timeline: NvsTimeline? = null
    private var selectText: TextView? = null
    private var selectStatusText: TextView? = null
    private var toolbarContentView: View? = null
    private var viewModel: MediaViewModel? = null

    private var mediaItem: Item? = null
    /**
     * Written by the position callback; replayOrResume reads the engine directly through a local
     * of the same name.
     */
    private var currentPosition: Long = 0
    /**
     * Lazily created by findCachedViewById and emptied in onDestroyView, so views from a destroyed
     * view tree are not handed out again.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Defaults to true, the same default used when the argument is read.
     */
    private var showSelect = true

    override fun onAttach(context: Context) {

        super.onAttach(context)

        context.setTheme(R.style.Matisse_PUGC)

        // Scoped to the activity, so other fragments of the same activity share it; the cast
        // throws if the host is not a FragmentActivity.
        viewModel = ViewModelProviders.of(context as FragmentActivity)
            .get(MediaViewModel::class.java)

        // This context is shared through VideoWorkHolder, so the callbacks set later replace any
        // that were set on it before.
        mStreamingContext = VideoWorkHolder.getInstance(context)
            .videoEngine.streamingContext

        val arg = arguments
        if (arg != null) {
            mediaItem = arg.getParcelable("key_media")
            showSelect = arg.getBoolean("key_show_select", true)
        }
    }

    override fun setupToolbar(toolbar: Toolbar) {

        val inflater = LayoutInflater.from(activity as Context)

        var clickSubscription: Subscription? = null;

        toolbarContentView =
            inflater.inflate(R.layout.toolbar_content_select, null)
        // When showSelect is false the whole control is hidden, but it is still added and wired
        // below.
        toolbarContentView?.let {
            ViewUtils.setVisible(it, showSelect)
        }
        selectText = toolbarContentView?.findViewById(
            R.id.tv_select
        )
        selectStatusText = toolbarContentView?.findViewById(
            R.id.tv_select_status
        )

        toolbar.addView(
            toolbarContentView,
            Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            }
        )
        // The listener gets the opposite of the badge's current state as the target. The UI is
        // then rebuilt from the listener's answer, and the report is sent only if the item ends up
        // selected. Example: unselected item, listener places it at index 2, badge shows "3",
        // report is sent.
        clickSubscription = toolbarContentView?.let {
            it.onViewClick {
                selectionListener?.onSelectToggled(it, !selectText!!.isSelected)
                val isSelected = updateSelectionUi()
                if (isSelected) {
                    notifySelectAction()
                }
            }
        }
        addSubscription(clickSubscription)

        // Sets the initial badge before any click happens.
        updateSelectionUi()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        if (mediaItem?.isVideo() == true) {

            val filePath = mediaItem!!.path

            timeline = StreamingReleaser.createTimeline(mStreamingContext, filePath)
            // If the timeline cannot be built, this navigates away and returns early, skipping the
            // cover load.
            if (timeline == null) {
                controller?.onNavigationClick()
                return
            }

            (findCachedViewById(ViewIds.Ids.live_window) as NvsLiveWindowExt)
                .setFillMode(NvsLiveWindowExt.FILLMODE_PRESERVEASPECTFIT)
            // The live window takes float channels from 0 to 1, so each 0–255 channel is divided
            // by 255; 255 gives 1.0 and 128 gives about 0.502.
            val color = resources.getColor(
                com.brarofen.base.R.color.main_7
            )
            (findCachedViewById(ViewIds.Ids.live_window) as NvsLiveWindowExt)
                .setBackgroundColor(
                    Color.red(color) / 255.0f, Color.green(color) /
                            255.0f, Color.blue(color) / 255.0f
                )
            // A tap anywhere on the root view toggles playback.
            view.setOnClickListener {
                togglePlayback()
            }

            (findCachedViewById(ViewIds.Ids.live_window) as NvsLiveWindowExt)
                .setVideoFrameCallback {

                    val ivCover = findCachedViewById(ViewIds.Ids.iv_cover) as ImageView?
                    ivCover?.let {
                        ViewUtils.setVisible(it, false)
                    }
                }
            initPlaybackCallbacks()
            playFrom(0)
        } else {

            (findCachedViewById(ViewIds.Ids.live_window) as NvsLiveWindowExt).isVisible = false
            (findCachedViewById(ViewIds.Ids.play_btn) as ImageView).isVisible = false;
        }
        // Runs for images and videos alike; for a video the cover acts as the placeholder until
        // the first frame.
        ImageLoaders.with(this)
            .load(mediaItem!!.getContentUri().toString())
            .apply(ImageRequestOptions().coverStyle())
            .into(
                findCachedViewById(
                    ViewIds.Ids.iv_cover
                ) as ImageView?
            )
    }

    private fun updateSelectionUi(): Boolean {

        // With no listener the index is -1, so the item shows as unselected; index 0 shows "1".
        val selectionIdx = selectionListener?.getSelectionIndex(mediaItem) ?: -1
        if (selectionIdx >= 0) {
            selectText?.text = "${selectionIdx + 1}"
        } else {
            selectText?.text = ""
        }
        val isSelected = selectionIdx >= 0
        selectText?.isSelected = isSelected
        selectStatusText?.setText(
            if (isSelected) {
                com.brarofen.base.R.string.low_selected
            } else {
                com.brarofen.base.R.string.low_select
            }
        )
        return isSelected
    }

    /** Reports that the previewed media was picked from its preview. */
    private fun notifySelectAction() {
        PublishReporter.reportMaterialClick(mediaItem, getPageName())
    }

    /**
     * Makes the window visible and registers three callbacks on the shared context before
     * connecting the timeline to the window.
     */
    private fun initPlaybackCallbacks() {

        (findCachedViewById(ViewIds.Ids.live_window) as NvsLiveWindowExt)
            .visibility = View.VISIBLE

        mStreamingContext.setStreamingEngineCallback(object : NvsStreamingContext.StreamingEngineCallback {

            override fun onFirstVideoFramePresented(timeline: NvsTimeline?) { //no-op
            }

            override fun onStreamingEngineStateChanged(state: Int) {
                val playBtn = findCachedViewById(ViewIds.Ids.play_btn) as ImageView?
                playBtn?.let {
                    // The play button shows in every engine state except playback.
                    ViewUtils.setVisible(it, state != NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK)
                }
            }
        })

        mStreamingContext.setPlaybackCallback(object : NvsStreamingContext.PlaybackCallback {

            override fun onPlaybackEOF(timeline: NvsTimeline) {
                // End of stream restarts at 0 on the UI thread, which makes the video loop.
                activity?.runOnUiThread {
                    playFrom(0)
                }
            }

            override fun onPlaybackStopped(timeline: NvsTimeline) { //no-op
            }

            override fun onPlaybackPreloadingCompletion(timeline: NvsTimeline) { //no-op
            }
        })

        mStreamingContext.setPlaybackCallback2(object : NvsStreamingContext.PlaybackCallback2 {

            override fun onPlaybackTimelinePosition(timeline: NvsTimeline?, position: Long) {
                currentPosition = position
            }
        })

        mStreamingContext.connectTimelineWithLiveWindowExt(
            timeline,
            findCachedViewById(
                ViewIds.Ids.live_window
            ) as NvsLiveWindowExt?
        )
    }

    /**
     * Anything other than the playback state counts as stopped, so a tap resumes or replays.
     */
    private fun togglePlayback() {
        if (mStreamingContext.streamingEngineState != NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            replayOrResume()
        } else {
            mStreamingContext.stopPlay()
        }
    }

    /**
     * Stops only for videos, which are the only items that create a timeline, then drops cached
     * views tied to the old view tree.
     */
    override fun onDestroyView() {

        super.onDestroyView()
        if (mediaItem?.isVideo() == true) {
            mStreamingContext.stopPlay()
        }
        clearViewCache()
    }

    override fun onDestroy() {

        super.onDestroy()
        if (mediaItem?.isVideo() == true) {
            // Release happens in onDestroy rather than onDestroyView, so the engine outlives the
            // view for as long as the fragment instance lives.
            StreamingReleaser.releaseContext(mStreamingContext, timeline)
        }
    }

    /**
     * At or past the end it restarts. Example: duration 5000000 and position 5000000 plays from 0,
     * while position 1200000 resumes there.
     */
    private fun replayOrResume() {

        (findCachedViewById(ViewIds.Ids.live_window) as NvsLiveWindowExt)
            .visibility = View.VISIBLE

        val currentPosition = mStreamingContext.getTimelineCurrentPosition(timeline)
        if (currentPosition >= timeline!!.duration) {
            playFrom(0)
        } else {
            playFrom(currentPosition)
        }
    }

    /**
     * Plays from timestamp up to the timeline's duration; timeline must be non-null, which holds
     * only after onViewCreated built it.
     */
    private fun playFrom(timestamp: Long) {

        mStreamingContext.playbackTimeline(
            timeline,
            timestamp,
            timeline!!.duration,
            1,
            true,
            0
        )
    }

    override fun onPause() {

        super.onPause()
        if (mediaItem?.isVideo() == true) {
            mStreamingContext.stopPlay()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_media_preview

    /**
     * Also passed as the page name in the material-click report.
     */
    override fun getPageName(): String {

        return "choose.media_preview"
    }

    override fun hasToolbar(): Boolean {

        return true
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    // Finds a view under the fragment root, caching each lookup by id.
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A lookup before the view exists returns null without caching. An id that is not found
        // stores null, so it is searched again on the next call.
        var cached = viewCache!![id]
        if (cached == null) {
            val rootView = view ?: return null
            cached = rootView.findViewById<View>(id)
            viewCache!![id] = cached
        }
        return cached
    }
}
