package com.qualevik.premium.feature.ugc.ui.fragment.editor

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.core.TimelineListener
import app.core.VideoWorkHolder
import app.core.stopPlay
import com.meicam.sdk.NvsLiveWindowExt
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.qualevik.premium.feature.ugc.data.VideoWorkData

/**
 * Plays a range of a work's timeline in a live window, for an editor page above its own timeline:
 * a tap toggles playback while that is allowed, and each played position goes to the timeline
 * listener. Times are timeline positions in microseconds.
 */
class VideoCaptionPreviewFragment : Fragment() {

    private lateinit var streamingContext: NvsStreamingContext
    private var workData: VideoWorkData? = null
    private var currentTimeline: NvsTimeline? = null
    private var rangeStart = 0L
    private var rangeEnd = 0L
    private var autoPlay = true
    private var tapToPlay = true
    private var timelineListener: TimelineListener? = null
    private var liveWindow: NvsLiveWindowExt? = null
    private val pendingOnReady = ArrayList<Runnable>()

    val timeline: NvsTimeline
        get() = currentTimeline!!

    fun setWorkData(workData: VideoWorkData) {
        this.workData = workData
    }

    fun setTimeline(timeline: NvsTimeline) {
        currentTimeline = timeline
        timelineListener?.onTimelineChanged(timeline)
    }

    fun setRange(start: Long, end: Long) {
        rangeStart = start
        rangeEnd = end
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    fun setTimelineListener(listener: TimelineListener) {
        timelineListener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        streamingContext = VideoWorkHolder.getInstance(context).videoEngine.streamingContext
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val window = NvsLiveWindowExt(inflater.context)
        window.fillMode = NvsLiveWindowExt.FILLMODE_PRESERVEASPECTFIT
        window.setBackgroundColor(Color.BLACK)
        liveWindow = window
        return window
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener {
            if (!tapToPlay) {
                return@setOnClickListener
            }
            if (isPlaying()) pause() else play(currentPosition())
        }
        streamingContext.setPlaybackCallback2(object : NvsStreamingContext.PlaybackCallback2 {
            override fun onPlaybackTimelinePosition(timeline: NvsTimeline?, position: Long) {
                timelineListener?.onPositionChanged(position)
            }
        })
        streamingContext.connectTimelineWithLiveWindowExt(currentTimeline, liveWindow)
        if (autoPlay) {
            play(rangeStart)
        } else {
            seekTo(rangeStart)
        }
        for (task in pendingOnReady) {
            task.run()
        }
        pendingOnReady.clear()
    }

    override fun onPause() {
        super.onPause()
        pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        streamingContext.setPlaybackCallback2(null)
        liveWindow = null
    }

    /** Runs the task once the live window is connected: now, if it already is. */
    fun postOnReady(task: Runnable) {
        if (liveWindow != null) task.run() else pendingOnReady.add(task)
    }

    fun isPlaying(): Boolean =
        streamingContext.streamingEngineState == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK

    /** While an effect is held, the range plays on from where it is, so the effect gets a length. */
    fun setDragEnabled(enabled: Boolean) {
        if (enabled && !isPlaying()) {
            play(currentPosition())
        }
    }

    /** Whether a tap on the preview may start and stop playback. */
    fun setTapToPlayEnabled(allowed: Boolean) {
        tapToPlay = allowed
    }

    fun pause() {
        if (this::streamingContext.isInitialized) {
            streamingContext.stopPlay()
        }
    }

    fun currentPosition(): Long = streamingContext.getTimelineCurrentPosition(currentTimeline)

    fun seekTo(position: Long) {
        val target = position.coerceIn(rangeStart, maxOf(rangeStart, rangeEnd))
        streamingContext.seekTimeline(currentTimeline, target, 1, 0)
    }

    /** Shows the frame at the current position again, unless playback already draws it. */
    fun updateFrame() {
        if (!isPlaying()) {
            seekTo(currentPosition())
        }
    }

    /** Draws the current frame again after the timeline's effects changed. */
    fun refreshPreview() {
        if (liveWindow != null) {
            seekTo(currentPosition())
        }
    }

    private fun play(from: Long) {
        val start = if (from >= rangeEnd) rangeStart else from
        streamingContext.playbackTimeline(currentTimeline, start, rangeEnd, 1, true, 0)
    }
}
