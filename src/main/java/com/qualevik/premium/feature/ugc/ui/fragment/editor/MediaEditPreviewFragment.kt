/*
 * Shows a live preview of a video work's timeline in an NvsLiveWindowExt and lets the user select,
 * drag, scale, rotate, delete or edit timeline captions through a DrawRect overlay. onAttach takes
 * the shared streaming context and stops any playback. View creation then connects the timeline to
 * the live window, registers three engine callbacks and plays from the work's start position.
 * Playback runs up to workData.duration and loops back to startPosition at end of file, while
 * position reports update resumePosition and the host's PreviewListener. Caption gestures change
 * the selected caption and then seek to the current position so the frame is redrawn.
 */
package com.qualevik.premium.feature.ugc.ui.fragment.editor

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import app.core.MediaEditViewModel
import app.core.PublishReporter
import app.core.SelectionManager
import app.core.StreamingReleaser
import app.core.TimelineCaptions
import app.core.ViewUtils
import app.core.VideoWorkHolder
import app.core.stopPlay
import com.meicam.sdk.NvsLiveWindowExt
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsTimelineCaption
import com.qualevik.premium.feature.ugc.ui.fragment.BaseVideoWorkPageFragment
import com.qualevik.premium.feature.ugc.ui.view.editor.DrawRect
import com.qualevik.premium.feature.ugc.ui.view.editor.TimelineTrimSpan
import com.alvatix.util.ProductionEnv
import com.vstatus.premium.R

class MediaEditPreviewFragment : BaseVideoWorkPageFragment(), TimelineTrimSpan.OnChangeListener {
    /**
     * The overlay reports touches in view pixels, and each handler maps them into the live
     * window's canonical coordinates before changing the caption. The drag, scale, delete and edit
     * handlers do nothing when no caption is selected.
     */
    private val drawRectTouchListener = object : DrawRect.TouchListener {
        override fun onDrag(prePointF: PointF?, nowPointF: PointF?) {
            val previewVideoView = requireView().findViewById<NvsLiveWindowExt>(R.id.live_window)

            val preCanonical = previewVideoView.mapViewToCanonical(prePointF)
            val nowCanonical = previewVideoView.mapViewToCanonical(nowPointF)

            // The delta is taken in canonical space, so a move from canonical (10, 20) to (15, 12)
            // translates the caption by (5, -8) whatever size the view is.
            val pointF = PointF(nowCanonical.x - preCanonical.x, nowCanonical.y - preCanonical.y)

            selectedCaption?.let { selectedCaption ->
                selectedCaption.translateCaption(pointF)
                showCaptionRect(selectedCaption)

                // Seeking to the current position re-renders the frame so the moved caption shows
                // up without starting playback.
                seekTimeline(mStreamingContext.getTimelineCurrentPosition(workData.timeline))
                captionMoved = true
            }
        }

        override fun onScale(scale: Float, anchor: PointF, rotation: Float) {
            val previewVideoView = requireView().findViewById<NvsLiveWindowExt>(R.id.live_window)

            val canonicalAnchor = previewVideoView.mapViewToCanonical(anchor)

            selectedCaption?.let { selectedCaption ->
                try {
                    selectedCaption.scaleCaption(scale, canonicalAnchor)
                    selectedCaption.rotateCaption(rotation)

                    showCaptionRect(selectedCaption)
                    seekTimeline(mStreamingContext.getTimelineCurrentPosition(workData.timeline))

                    captionScaled = true

                } catch (e: Throwable) {
                    ProductionEnv.throwExceptForDebugging(e)
                }
            }
        }

        override fun onDelete() {
            selectedCaption?.let { selectedCaption ->
                workData.timeline?.removeCaption(selectedCaption)

                // Clearing the selection also removes the overlay rectangle and seeks to the
                // current position, so the frame is redrawn without the removed caption.
                clearCaptionSelection()

                PublishReporter.reportDeleteWordsClick("fine_edit")
            }
        }

        override fun onSelect(curPoint: PointF) {
            // Playback is stopped only when the touch hits a caption, so a tap on empty space
            // leaves the video running.
            selectCaptionAt(curPoint)?.let {
                mStreamingContext.stopPlay()
                updateDrawRectVisibility()

                captionRotated = true
            }
        }

        override fun onEdit() {
            if (selectedCaption != null) {
                PublishReporter.reportEditWordsClick("fine_edit")

                // The caption editor receives a copy of the work data carrying captions built from
                // the timeline and the music dialog's current choices, together with the selected
                // caption itself.
                val workDataWithCaptions = workData.withCaptions(
                    TimelineCaptions.build(
                        workData.timeline,
                        musicSelectDialogHolder.currentMusic,
                        musicSelectDialogHolder.selectedMusic,
                        workData,
                        musicSelectDialogHolder.selectedAsset,
                        musicSelectDialogHolder.selectedText
                    )
                )

                controller?.openCaptionEdit(workDataWithCaptions, selectedCaption)
            }
        }

        override fun onReset() {
            resetPlayback()
        }
    }

    private val streamingCallback = object : NvsStreamingContext.StreamingEngineCallback {
        // The play button is shown only if pendingPlay was set by a user pause and the new state
        // is neither playback nor seeking. Clearing pendingPlay afterwards means every later state
        // change hides the button until the next pause.
        override fun onStreamingEngineStateChanged(state: Int) {
            view?.findViewById<ImageView>(R.id.play_btn)?.let { img ->
                ViewUtils.setVisible(img, pendingPlay && state != NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK && state != NvsStreamingContext.STREAMING_ENGINE_STATE_SEEKING)
            }
            listener?.onEngineStateChanged(state, pendingPlay)
            pendingPlay = false
        }
        override fun onFirstVideoFramePresented(nvsTimeline: NvsTimeline?) = Unit
    }

    private val playbackCallback = object : NvsStreamingContext.PlaybackCallback {
        override fun onPlaybackEOF(nvsTimeline: NvsTimeline) {
            // When playbackAllowed is false, the end of file is ignored and the preview stays
            // stopped. Otherwise playback restarts from startPosition, posted to the UI thread.
            if (!this@MediaEditPreviewFragment.playbackAllowed) {
                return
            }
            this@MediaEditPreviewFragment.activity?.let { activity ->
                activity.runOnUiThread(
                    object : Runnable {
                        override fun run() {
                            playFromPosition(workData.startPosition)
                        }
                    }
                )
            }
        }

        override fun onPlaybackPreloadingCompletion(nvsTimeline: NvsTimeline) {}

        override fun onPlaybackStopped(nvsTimeline: NvsTimeline) {}
    }

    private val playbackCallback2 = object : NvsStreamingContext.PlaybackCallback2 {
        // Each reported position becomes the resume point used by playFrom(true) and is forwarded
        // to the listener. The caption rectangle is hidden during playback; onSelect shows it
        // again.
        override fun onPlaybackTimelinePosition(timeline: NvsTimeline?, position: Long) {
            resumePosition = position

            listener?.onPositionChanged(position)

            hideDrawRect()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_media_edit_preview
    }

    var listener: MediaEditPreviewFragment.PreviewListener? = null

    /**
     * Set only when the user pauses, and consumed by the next engine state callback.
     */
    private var pendingPlay = false

    /**
     * This flag and the two below are set by caption gestures and read only in onDestroy for
     * reporting.
     */
    private var captionMoved = false

    private var captionScaled = false

    private var captionRotated = false

    var playbackAllowed = true
        private set

    private var wasPlaying: Boolean = false

    /**
     * Read only in onViewCreated; while true, creating the view starts playback immediately.
     */
    private var seekOnStart: Boolean = true

    /**
     * Reset to startPosition when the view is created, then updated by every playback position
     * report.
     */
    private var resumePosition: Long = 0

    /**
     * Set only by selectCaptionAt and cleared by clearCaptionSelection; every caption gesture acts
     * on this caption.
     */
    var selectedCaption: NvsTimelineCaption? = null
        private set

    private lateinit var mStreamingContext: NvsStreamingContext

    private lateinit var viewModel: MediaEditViewModel

    override fun getPageName(): String = "choose.media_edit_preview"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        context.setTheme(R.style.Matisse_PUGC)
        // The view model comes from the host activity's store, so the context must be a
        // FragmentActivity or the cast fails.
        viewModel = ViewModelProviders.of(context as FragmentActivity).get(MediaEditViewModel::class.java)
        mStreamingContext = VideoWorkHolder.getInstance(context).videoEngine.streamingContext
        mStreamingContext.stopPlay()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLiveWindow()
        setupListeners(view)
        // resumePosition is reset before the first play, so playFrom(true) called before any
        // position report starts at startPosition.
        resumePosition = workData.startPosition
        if (seekOnStart) {
            playFromPosition(resumePosition)
        }
    }

    private fun initLiveWindow() {
        val previewVideoView = requireView().findViewById<NvsLiveWindowExt>(R.id.live_window)
        previewVideoView.fillMode = NvsLiveWindowExt.FILLMODE_PRESERVEASPECTFIT
        // The live window takes its background as float channels in the range 0..1, so each 0..255
        // channel of the colour is divided by 255; a red channel of 51 becomes 0.2.
        val backgroundColor = resources.getColor(com.brarofen.base.R.color.main_7)
        val previewVideoView2 = requireView().findViewById<NvsLiveWindowExt>(R.id.live_window)
        val maxChannelValue = 255
        previewVideoView2.setBackgroundColor(Color.red(backgroundColor).toFloat() / maxChannelValue, Color.green(backgroundColor).toFloat() / maxChannelValue, Color.blue(backgroundColor).toFloat() / maxChannelValue)

        connectTimeline()
    }

    private fun setupListeners(view: View) {
        // A tap anywhere on the root view toggles playback, while touches on the DrawRect go to
        // drawRectTouchListener.
        view.setOnClickListener {
            togglePlaybackState()
        }
        requireView().findViewById<DrawRect>(R.id.draw_rect).setOnTouchListener(drawRectTouchListener)
    }

    private fun connectTimeline() {
        // The callbacks are set on the shared streaming context, which is why restartOrResume runs
        // this again before playing.
        mStreamingContext.setStreamingEngineCallback(streamingCallback)
        mStreamingContext.setPlaybackCallback(playbackCallback)
        mStreamingContext.setPlaybackCallback2(playbackCallback2)
        mStreamingContext.connectTimelineWithLiveWindowExt(workData.timeline, requireView().findViewById<NvsLiveWindowExt>(R.id.live_window))
    }

    private fun togglePlaybackState() {
        if (mStreamingContext.streamingEngineState == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            // pendingPlay makes the next engine state callback show the play button, unless that
            // state is playback or seeking.
            pendingPlay = true
            mStreamingContext.stopPlay()
            listener?.onPlaybackStarted()
        } else {
            // Resuming goes through resetPlayback, so a timeline that is at or past its end starts
            // again from startPosition.
            resetPlayback()
            listener?.onPlaybackPaused()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The overlay is cleared and the shared streaming context is handed to StreamingReleaser
        // when the view is torn down.
        requireView().findViewById<DrawRect>(R.id.draw_rect).clear()
        StreamingReleaser.releaseContext(mStreamingContext)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Each gesture type is reported at most once per fragment instance, here, however many
        // such gestures happened.
        if (captionRotated) {
            PublishReporter.reportSelectedWordsClick("fine_edit")
        }

        if (captionMoved) {
            PublishReporter.reportDragWordsClick("fine_edit")
        }

        if (captionScaled) {
            PublishReporter.reportRotateWordsClick("fine_edit")
        }
    }

    fun resetPlayback() {
        requireView().findViewById<NvsLiveWindowExt>(R.id.live_window).visibility = View.VISIBLE
        // The current timeline position decides where playback starts. With a duration of
        // 10_000_000 and a current position of 10_000_000, playback restarts at startPosition; at
        // 4_000_000 it continues from 4_000_000.
        val timelineCurrentPosition = mStreamingContext.getTimelineCurrentPosition(workData.timeline)

        if (timelineCurrentPosition >= workData.duration) {
            playFromPosition(workData.startPosition)
        } else {
            playFromPosition(timelineCurrentPosition)
        }
    }

    fun seekTo(position: Long) {
        // Positions at or beyond the end are clamped, so the seek lands exactly on
        // workData.duration.
        if (position >= workData.duration) {
            seekTimeline(workData.duration)
        } else {
            seekTimeline(position)
        }
    }

    private fun playFromPosition(position: Long) {
        // Plays the range from position up to workData.duration at SelectionManager's default
        // ratio.
        mStreamingContext.playbackTimeline(workData.timeline, position, workData.duration, SelectionManager.getDefaultRatio(), true, 0)
    }

    fun playFrom(resume: Boolean) {
        var position: Long = 0
        // When resume is true, playback resumes from the last reported position. When resume is
        // false, it starts from startPosition.
        if (resume) {
            position = resumePosition
        }
        if (!resume) {
            position = workData.startPosition
        }
        // Unlike restartOrResume, this neither checks the engine state nor reconnects the timeline
        // and callbacks before playing.
        mStreamingContext.playbackTimeline(workData.timeline, position, workData.duration, SelectionManager.getDefaultRatio(), true, 0)
    }

    fun restartOrResume(resume: Boolean = true) {
        // Nothing happens while the engine is in playback state. Otherwise this fragment's
        // callbacks are registered again and the timeline is reconnected before playing.
        if (mStreamingContext.streamingEngineState != NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            connectTimeline()
            // Resuming here uses the engine's current timeline position through resetPlayback, not
            // resumePosition as playFrom does.
            if (resume) {
                resetPlayback()
            } else {
                playFromPosition(workData.startPosition)
            }
        }
    }

    fun releaseStreaming() {
        mStreamingContext.stopPlay()
    }

    override fun onPause() {
        super.onPause()
        mStreamingContext.stopPlay()
    }

    override fun onTouchDown(type: Int) {
        // This records whether the engine was in playback state when the trim handle was touched.
        wasPlaying = mStreamingContext.streamingEngineState == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK
    }

    override fun onRangeChanged(type: Int, tIn: Long, tOut: Long, pos: Long, newStart: Long) {
        // While a trim handle moves, the preview only seeks so the frame follows the handle. tIn,
        // tOut and newStart are not used here.
        seekTimeline(pos)
    }

    override fun onTouchUp(type: Int) {
        // Releasing the handle restarts playback through resetPlayback.
        resetPlayback()
    }

    /**
     * By default the seek flag asks the engine to show captions in the frame it seeks to.
     */
    private fun seekTimeline(position: Long, flag: Int = NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER) {
        mStreamingContext.seekTimeline(workData.timeline, position, 1, flag)
    }

    fun showCaptionRect(caption: NvsTimelineCaption) {
        val boundingRectangleVertices = caption.boundingRectangleVertices
        // With null or fewer than four vertices, the overlay keeps whatever rectangle it had
        // before.
        if (boundingRectangleVertices != null && boundingRectangleVertices.size >= 4) {
            val viewVertices: ArrayList<PointF> = ArrayList(boundingRectangleVertices.size)
            for (f in boundingRectangleVertices) {
                viewVertices.add(requireView().findViewById<NvsLiveWindowExt>(R.id.live_window).mapCanonicalToView(f))
            }
            requireView().findViewById<DrawRect>(R.id.draw_rect).setDrawRect(viewVertices)
        }
    }

    fun updateDrawRectVisibility(): Boolean {
        // The rectangle is shown only when the selected caption covers the current position,
        // bounds included. A caption from 1_000_000 to 3_000_000 at position 3_000_000 returns
        // true. A false result leaves the overlay's visibility unchanged.
        val position = mStreamingContext.getTimelineCurrentPosition(workData.timeline)

        return selectedCaption?.let { selectedCaption ->
            if (position < selectedCaption.getInPoint() || position > selectedCaption.getOutPoint()) {
                false
            } else {
                requireView().findViewById<DrawRect>(R.id.draw_rect)?.setDrawRectVisible(true)
                true
            }
        } == true
    }

    fun clearCaptionSelection() {
        requireView().findViewById<DrawRect>(R.id.draw_rect).setDrawRect(null)
        selectedCaption = null
        seekToCurrent()
    }

    fun hideDrawRect() {
        requireView().findViewById<DrawRect>(R.id.draw_rect).setDrawRectVisible(false)
    }

    fun selectCaptionAt(curPoint: PointF): NvsTimelineCaption? {
        // Requires a non-null timeline. Only captions present at the current timeline position are
        // tested, in the order the timeline returns them.
        val timeline = workData.timeline!!
        val captionsByTimelinePosition = mStreamingContext.getTimelineCurrentPosition(workData.timeline).let { currentPos ->
            timeline.getCaptionsByTimelinePosition(currentPos)
        } ?: return null
        if (!captionsByTimelinePosition.isEmpty()) {
            val size = captionsByTimelinePosition.size
            for (i in 0 until size) {
                val nvsTimelineCaption = captionsByTimelinePosition[i]
                val boundingRectangleVertices = nvsTimelineCaption.boundingRectangleVertices
                val viewVertices = ArrayList<PointF>(boundingRectangleVertices.size)
                for (f in boundingRectangleVertices) {
                    viewVertices.add(requireView().findViewById<NvsLiveWindowExt>(R.id.live_window).mapCanonicalToView(f))
                }
                val drawRect = requireView().findViewById<DrawRect>(R.id.draw_rect)

                // Select the first caption whose on-screen rectangle contains the touch point.
                if (drawRect.containsPoint(viewVertices, curPoint.x.toInt(), curPoint.y.toInt())) {
                    drawRect.setDrawRect(viewVertices)
                    selectedCaption = nvsTimelineCaption

                    return selectedCaption
                }
            }
        }
        // When nothing is hit, selectedCaption and the overlay keep their previous state.
        return null
    }

    fun seekToCurrent() {
        seekTimeline(mStreamingContext.getTimelineCurrentPosition(workData.timeline))
    }

    interface PreviewListener {
        /**
         * playing receives pendingPlay as it was before the callback cleared it. onPlaybackPaused
         * and onPlaybackStarted default to doing nothing.
         */
        fun onEngineStateChanged(state: Int, playing: Boolean)

        fun onPlaybackPaused() = Unit

        fun onPlaybackStarted() = Unit

        fun onPositionChanged(position: Long)
    }
}
