package com.qualevik.premium.feature.ugc.ui.fragment.editor

import android.os.Bundle
import android.view.View
import app.core.CodecConfigs
import app.core.SelectionManager
import app.core.StreamingReleaser
import app.core.TimelineCaptions
import app.core.VideoWorkCallback
import app.core.VideoWorkHolder
import com.qualevik.premium.feature.ugc.data.VideoWorkData
import com.qualevik.premium.feature.ugc.ui.fragment.BaseVideoWorkPageFragment
import com.qualevik.premium.feature.ugc.ui.view.editor.TimelineTrimSpan
import com.vstatus.premium.R
import com.zhihu.matisse.internal.entity.Item

/**
 * Trims one picked video: a timeline of the whole file with a trim span between the given
 * shortest and longest part, set on the part the work keeps (a photo: its time in the work, which
 * stays whole). Closing the page hands the kept part to the listener; Rotate turns the item a
 * quarter turn in the work, Delete takes it out and closes the page.
 */
class MediaSingleEditFragment : BaseVideoWorkPageFragment(), MediaEditTimelineFragment.MediaActionListener {

    interface EditListener {
        /** The part [start, end) of the item (microseconds) is what goes into the work. */
        fun onEdited(item: Item, start: Long, end: Long)

        fun onDelete(item: Item)

        /** The item turns a quarter turn clockwise in the work. */
        fun onRotate(item: Item)
    }

    private lateinit var media: Item
    private var maxDuration = 0L
    private var minDuration = 0L
    private var trimLimit = 0L
    private var listener: EditListener? = null
    private var deleted = false

    override fun getPageName() = "choose.media_single_edit"

    override fun getLayoutId() = R.layout.fragment_media_single_edit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val streamingContext = VideoWorkHolder.getInstance(requireContext()).videoEngine.streamingContext
        val timeline = if (media.isImage) streamingContext.createTimeline(TimelineCaptions.getResolution(4),
                SelectionManager.RATIO_24_1).apply {
            appendClip(media.path, 0L, CodecConfigs.ugcCodecConfig.imageDurationSeconds * 1_000_000L)
        } else StreamingReleaser.createTimeline(streamingContext, media.path) ?: return
        val data = VideoWorkData(timeline)
        val kept = SelectionManager.getInstance().findSelectedByPath(media.path)
        data.trimStart = kept?.startTime ?: 0L
        val keptDuration = if (media.isImage) timeline.duration else kept?.duration ?: maxDuration
        data.trimEnd = minOf(timeline.duration, data.trimStart + minOf(maxDuration, keptDuration))
        data.duration = data.trimEnd - data.trimStart
        workData = data
        val timelineFragment = MediaEditTimelineFragment.create(true, controller).apply {
            workData = data
            singleMediaDuration = if (media.isImage) timeline.duration else minDuration
            actionListener = this@MediaSingleEditFragment
            mediaDurationLimit = maxDuration
            startOffset = trimLimit
        }
        timelineFragment.changeListener = object : TimelineTrimSpan.OnChangeListener {
            override fun onRangeChanged(type: Int, tIn: Long, tOut: Long, pos: Long, newStart: Long) {
                data.duration = tOut - tIn
            }

            override fun onTouchDown(type: Int) {}

            override fun onTouchUp(type: Int) {}
        }
        childFragmentManager.beginTransaction()
            .replace(R.id.timeline_container, timelineFragment)
            .commit()
    }

    override fun onDelete() {
        deleted = true
        listener?.onDelete(media)
        controller.onNavigationClick()
    }

    override fun onRotate() {
        listener?.onRotate(media)
    }

    override fun onDestroyView() {
        if (!deleted) workData?.let { listener?.onEdited(media, it.trimStart, it.trimEnd) }
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        workData?.let { StreamingReleaser.releaseContext(
            VideoWorkHolder.getInstance(requireContext()).videoEngine.streamingContext, it.timeline) }
    }

    companion object {
        @JvmStatic
        fun newInstance(media: Item, maxDuration: Long, minDuration: Long, trimLimit: Long,
                        callback: VideoWorkCallback, listener: EditListener?): MediaSingleEditFragment {
            return MediaSingleEditFragment().apply {
                this.media = media
                this.maxDuration = maxDuration
                this.minDuration = minDuration
                this.trimLimit = trimLimit
                this.listener = listener
                setVideoWorkCallback(callback)
            }
        }
    }
}
