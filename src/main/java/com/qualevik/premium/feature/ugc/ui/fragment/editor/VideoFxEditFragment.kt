/*
 * Lets the user paint video effects onto stretches of the work's timeline by pressing and
 * releasing items in an effect list, with a preview child fragment, a timeline editor child
 * fragment showing coloured spans, and the effect list fragment all bound to one NvsTimeline. A
 * press starts dragging from the current position and applies a temporary effect up to the work's
 * end; a release removes it and, if held long enough, records a range in fxManager. refreshFxClips
 * then rebuilds every effect and span from fxManager's ranges, so fxManager holds the committed
 * state. onAttach must run before view setup because it supplies streamingContext and timeline;
 * saving posts the work data on EventBus, and destroy posts PlayParams.
 */
package com.qualevik.premium.feature.ugc.ui.fragment.editor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.DimensionUtil
import org.greenrobot.eventbus.EventBus
import app.core.FilterItemCallback
import app.core.PlayParams
import app.core.PublishReporter
import core.SeekListener
import app.core.TimelineListener
import app.core.VideoFxRanger
import app.core.VideoWorkHolder
import app.core.WorkDataWrapper
import app.core.stopPlay
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsTimelineVideoFx
import com.qualevik.premium.feature.ugc.data.NvAsset
import com.qualevik.premium.feature.ugc.ui.fragment.BaseVideoWorkPageFragment
import com.qualevik.premium.feature.ugc.ui.fragment.effect.MediaFilterListFragment
import com.qualevik.premium.feature.ugc.ui.view.editor.TimelineSpan
import com.vstatus.premium.R
import kotlinx.android.synthetic.main.fragment_video_fx_edit.*

/**
 * 视频特效编辑界面
 */
class VideoFxEditFragment : BaseVideoWorkPageFragment() {

    companion object

    private lateinit var streamingContext: NvsStreamingContext
    private lateinit var timeline: NvsTimeline
    private lateinit var previewFragment: VideoCaptionPreviewFragment
    private lateinit var timeEditorFragment: VideoTimelineEditorFragment
    private lateinit var mediaFilterListFragment: MediaFilterListFragment
    private lateinit var saveBtn: TextView

    // Set by any timeline seek and read only in onDestroy to decide whether a drag is reported.
    private var hasChanges = false
    // True between an effect press and its release; while true, save and back are ignored.
    private var isDragging = false

    // Holds the committed effect ranges that refreshFxClips replays onto the timeline.
    private val fxManager = VideoFxRanger()

    override fun getPageName(): String = "video.fx.edit.page"

    override fun getLayoutId(): Int = R.layout.fragment_video_fx_edit

    override fun onAttach(context: Context) {
        super.onAttach(context)
        streamingContext = VideoWorkHolder.getInstance(context).videoEngine.streamingContext
        // Playback is stopped before editing so the page opens paused on the shared engine.
        streamingContext.stopPlay()
        // The `!!` throws a NullPointerException if the work data carries no timeline.
        timeline = workData.timeline!!
    }


    // initViews is called here so saveBtn exists before setupFilterList attaches its listener in
    // onViewCreated.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(getLayoutId(), container, false)
        initViews(rootView)
        return rootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: setupPreviewAndTimeline creates mediaFilterListFragment, which
        // setupFilterList then uses.
        setupPreviewAndTimeline()
        setupFilterList()

    }

    override fun initViews(rootView: View) {
        super.initViews(rootView)
        saveBtn = rootView.findViewById(R.id.tv_save)
    }

    private fun setupPreviewAndTimeline() {
        previewFragment = VideoCaptionPreviewFragment()
        previewFragment.setWorkData(workData)
        previewFragment.setTimeline(timeline)
        previewFragment.setRange(workData.startTime, workData.endTime)
        previewFragment.setAutoPlay(false)
        previewFragment.setTimelineListener(object : TimelineListener {
            override fun onTimelineChanged(timeline: NvsTimeline) {
            }

            // Only positions reported during playback are pushed to the timeline editor, so seeks
            // made from the editor are not echoed back to it.
            override fun onPositionChanged(timestamp: Long) {
                if (previewFragment.isPlaying()) {
                    timeEditorFragment.setPosition(timestamp)
                    previewFragment.updateFrame()
                }
            }
        })

        timeEditorFragment = VideoTimelineEditorFragment()
        timeEditorFragment.setWorkData(workData)
        timeEditorFragment.setTimeline(timeline)

        // Times are in microseconds; a 45 s work gives factor 45,000,000 / 30,000,000 = 1.5, so
        // the content is 1.5 screen widths wide, while 30 s or less keeps one screen width.
        var duration = workData.endTime - workData.startTime
        var contentWidth = DimensionUtil.screenWidth(requireContext())
        if (duration > 30_000_000L) {     //超过 30 秒的话就按比例增加内容宽度
            val factor: Double = duration / 30_000_000L.toDouble()
            contentWidth = (factor * contentWidth).toInt()
        }


        timeEditorFragment.setContentWidth(contentWidth)
        // Half the screen width puts the playhead position at the middle of the screen.
        timeEditorFragment.setCenterOffset(DimensionUtil.screenWidth(requireContext()) / 2f)
        timeEditorFragment.setSeekListener(object : SeekListener {
            override fun onSeek(timestamp: Long) {
                previewFragment.seekTo(timestamp)
                previewFragment.updateFrame()
                hasChanges = true
            }
        })

        mediaFilterListFragment = MediaFilterListFragment()
        childFragmentManager.beginTransaction()
            .add(R.id.preview_layout, previewFragment)
            .add(R.id.timeline_editor, timeEditorFragment)
            .add(R.id.video_fx_select_container, mediaFilterListFragment)
            .commit()
        // fxManager is bound to the same timeline after the three children are added in one
        // transaction; the refresh then draws any ranges it already holds.
        fxManager.attach(timeline)

        refreshFxClips(true)
    }

    private fun setupFilterList() {
        mediaFilterListFragment.setCallback(object : FilterItemCallback {
            // Press state shared between onItemSelected and the matching onItemRetry release.
            private var startPos: Long = 0L
            private var endPos: Long = 0L
            private var fx: NvsTimelineVideoFx? = null
            private var span: TimelineSpan? = null

            override fun onItemSelected(index: Int, nvAsset: NvAsset) {
                isDragging = true
                timeline_center_line.setBackgroundResource(R.drawable.shape_center_line_blue)
                previewFragment.setDragEnabled(true)
                previewFragment.setTapToPlayEnabled(false)
                startPos = streamingContext.getTimelineCurrentPosition(previewFragment.timeline)

                // 在时间轴上画一条span
                span = timeEditorFragment.createSpan(nvAsset.timelineSpanColor, 128, startPos)
                // Clears every effect on the timeline, committed ones included, so only the
                // pressed effect plays while holding; the next refreshFxClips restores the
                // committed ones.
                VideoFxRanger.clearFx(timeline)

                // 添加特效
                val duration = workData.endTime - startPos
                fx = VideoFxRanger.addFx(timeline, nvAsset.assetType, nvAsset.uuid, startPos, duration)
            }

            override fun onItemRetry(index: Int, nvAsset: NvAsset) {
                isDragging = false
                timeline_center_line.setBackgroundResource(R.drawable.shape_center_line_white)
                previewFragment.pause()
                previewFragment.setTapToPlayEnabled(true)
                endPos = previewFragment.currentPosition()
                timeEditorFragment.removeSpan(span)
                VideoFxRanger.removeFx(timeline, fx)

                // Example: startPos 2,000,000 and release at 2,700,000 give 700,000; that passes
                // the 0.5 s check, so endPos becomes 3,000,000, clamped to workData.endTime; if
                // that clamp leaves less than 1,000,000, only a refresh happens instead of a new
                // range.
                val duration = endPos - startPos
                // The reported duration is in milliseconds.
                PublishReporter.reportEffectPress(nvAsset.name, duration / 1000)

                if (duration < 500_000f) {       // < 0.5s
                    return
                }

                if (duration < 1_000_000L) {    // < 1s
                    endPos = startPos + 1_000_000L
                    if (endPos > workData.endTime) {
                        endPos = workData.endTime
                    }
                }

                if (endPos - startPos >= 1_000_000L) {
                    addFxClip(nvAsset.name, nvAsset.uuid, nvAsset.assetType, nvAsset.timelineSpanColor, startPos, endPos)
                } else {
                    refreshFxClips(true)
                }
            }

            override fun isLocked(): Boolean {
                // The list counts as locked once at least one committed range exists.
                return fxManager.count() > 0
            }

            override fun onReset() {
                PublishReporter.reportEffectUndoClick()
                restoreSelectedFx()
            }
        })

        saveBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A save during a drag is ignored so the half-finished press is never posted.
                if (isDragging) {
                    return
                }
                EventBus.getDefault().post(WorkDataWrapper(workData))
                PublishReporter.reportEffectSave(fxManager)
                onBackPressed()
            }
        })

    }

    override fun onBackPressed() {
        if (isDragging) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (hasChanges) {
            PublishReporter.reportEffectTimelineDrag()
        }
        EventBus.getDefault().post(PlayParams(workData))
    }

    private fun addFxClip(
        name: String, uuid: String, fxType: Int, color: Int, startPos: Long, endPos: Long
    ) {
        fxManager.addRange(uuid, fxType, color, startPos, endPos, name)
        refreshFxClips(true)
    }

    private fun restoreSelectedFx() {
        val selectedRange = fxManager.selectedRange()
        if (selectedRange != null) {
            refreshFxClips(false)
            previewFragment.seekTo(selectedRange.startTime)
            timeEditorFragment.setPosition(selectedRange.startTime)
        }
    }

    // Rebuilds everything from fxManager: updates the list's has-effect flag, clears all timeline
    // effects, then re-adds one effect and one span per range, skipping the span when addFx
    // returns null. Pass false to leave the preview frame unrefreshed, as restoreSelectedFx does
    // before seeking.
    private fun refreshFxClips(refreshPreview: Boolean) {
        mediaFilterListFragment.setHasFx(fxManager.count() > 0)
        clearTimelineFx()
        for (range in fxManager.getEffectRanges()) {
            val duration = range.endTime - range.startTime
            val videoFx = VideoFxRanger.addFx(timeline, range.assetType, range.uuid, range.startTime, duration)
            if (videoFx != null) {
                addSpanForFx(videoFx, range)
            }
        }

        if (refreshPreview) {
            // The preview refresh is deferred until the preview fragment reports it is ready,
            // since it may not be laid out yet.
            previewFragment.postOnReady(object : Runnable {
                override fun run() {
                    previewFragment.refreshPreview()
                }
            })
        }
    }

    // Removes all effects from the timeline and schedules the editor to redraw once it is ready.
    private fun clearTimelineFx() {
        VideoFxRanger.clearFx(timeline)
        timeEditorFragment.postOnReady(object : Runnable {
            override fun run() {
                timeEditorFragment.refreshView()
            }
        })
    }

    // The span takes its bounds from the applied effect's in and out points and uses the same 128
    // value passed to createSpan for the temporary span.
    private fun addSpanForFx(videoFx: NvsTimelineVideoFx, range: VideoFxRanger.EffectRange) {
        timeEditorFragment.addSpan(
            range.color,
            128,
            videoFx.getInPoint(),
            videoFx.getOutPoint(),
            callback = SpanTrimListener()
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Turns off trimming on each committed span as it is created, so its bounds can't be dragged
    // in the editor.
    class SpanTrimListener : VideoTimelineEditorFragment.SpanCallback {
        override fun onSpanCreated(timelineSpan: TimelineSpan) {
            timelineSpan.trimEnable = false
        }

    }

}
