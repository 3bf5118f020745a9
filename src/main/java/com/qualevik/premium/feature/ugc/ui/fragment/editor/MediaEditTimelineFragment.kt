/*
 * Shows a trim span for the current work's timeline and keeps workData's trim range and a duration
 * label in step with drags on it. create puts the single-media flag in the arguments, and onAttach
 * reads it back with the streaming context. onViewCreated then builds the span and wires the
 * delete and rotate icons. Each drag writes trimStart and trimEnd, refreshes the label and is then
 * passed on to changeListener. mediaDurationLimit, startOffset and singleMediaDuration are read
 * only in initTrimSpan, so they must be set before the view is created or before reinitTrimSpan.
 */
package com.qualevik.premium.feature.ugc.ui.fragment.editor

import android.content.Context
import android.os.Bundle
import android.view.View
import com.meicam.sdk.NvsStreamingContext
import com.qualevik.premium.feature.ugc.ui.fragment.BaseVideoWorkFragment
import com.qualevik.premium.feature.ugc.ui.view.editor.TimelineTrimSpan
import com.vstatus.premium.R
import com.brarofen.base.utils.TextUtil
import app.core.TimelineUiConfigs
import app.core.VideoWorkCallback
import app.core.VideoWorkHolder
import app.core.onViewClick
import kotlinx.android.synthetic.main.fragment_media_edit_timeline.*

class MediaEditTimelineFragment : BaseVideoWorkFragment() {
  companion object {
    /**
     * The flag goes into the arguments bundle under the same key that onAttach reads.
     */
    fun create(singleMedia: Boolean, pageManager: VideoWorkCallback): MediaEditTimelineFragment {
      val fragment = MediaEditTimelineFragment()
      val args = Bundle()
      args.putBoolean("key_is_single_media", singleMedia)
      fragment.arguments = args
      fragment.setVideoWorkCallback(pageManager)
      return fragment
    }
  }

  private lateinit var streamingContext: NvsStreamingContext

  private var trimSpan: TimelineTrimSpan? = null
  private var isSingleMedia: Boolean = false
  // Left at 0 when not set; in multi-media mode any timeline longer than 0 then gets a span of 0.
  var mediaDurationLimit: Long = 0L
  var actionListener: MediaActionListener? = null
  var changeListener: TimelineTrimSpan.OnChangeListener? = null
  var startOffset = 0L
  // Maximum span length in single-media mode, replacing the timeline-based cap.
  var singleMediaDuration = 6000L

  private val trimSpanListener: TimelineTrimSpan.OnChangeListener = object : TimelineTrimSpan.OnChangeListener {
    override fun onRangeChanged(
      type: Int,
      tIn: Long,
      tOut: Long,
      pos: Long,
      newStart: Long
    ) {
      // The drag writes back into workData before the text refresh, because updateDurationText
      // reads trimStart and trimEnd from workData.
      workData.trimStart = tIn
      workData.trimEnd = tOut
      updateDurationText()
      // External listeners are called last, so they already see the updated workData range.
      changeListener?.onRangeChanged(type, tIn, tOut, pos, newStart)
    }

    override fun onTouchDown(type: Int) {
      changeListener?.onTouchDown(type)
    }

    override fun onTouchUp(type: Int) {
      changeListener?.onTouchUp(type)
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_media_edit_timeline
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    streamingContext = VideoWorkHolder.getInstance(context).videoEngine.streamingContext
    arguments?.let { args->
      isSingleMedia = args.getBoolean("key_is_single_media", false)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initTrimSpan()
    // Both icons follow one rule: they are shown only for a single media.
    iv_media_delete.visibility = if (isSingleMedia) View.VISIBLE else View.GONE
    iv_media_rotate.visibility = if (!isSingleMedia) View.GONE else View.VISIBLE
    // A click does nothing while actionListener is null.
    addSubscription(iv_media_delete.onViewClick {
      actionListener?.onDelete()
    })
    addSubscription(iv_media_rotate.onViewClick {
      actionListener?.onRotate()
    })
  }

  fun setPlayheadPosition(timeUs: Long) {
    // Does nothing until initTrimSpan has created the span.
    trimSpan?.run {
      setCurrentPlayPosition(timeUs)
      setShowCursor(true)
    }
  }

  private fun initTrimSpan() {
    // Throws if workData has no timeline when the view is built.
    val timelineDuration = workData.timeline!!.duration
    // A single media uses a fixed span; otherwise the span is capped by the limit.
    val maxDuration = if (isSingleMedia) {
      singleMediaDuration
    } else {
      // For example, a timeline of 20000 with a limit of 15000 gives 15000, and a timeline of
      // 10000 gives 10000.
      if (timelineDuration > mediaDurationLimit)
        mediaDurationLimit
      else timelineDuration

    }

    // Each call adds a span, and trimSpan keeps only the latest one returned.
    trimSpan = timeline_editor.addTrimSpan(workData.timeline!!,
      workData.timeline!!.duration,
      startOffset,
      maxDuration,
      workData.trimStart,
      workData.trimEnd,
      workData.trackIndex.toLong(),
      true,
      TimelineUiConfigs
        .narrowConfig,false)

    trimSpan?.changeListener = trimSpanListener

    updateDurationText()

    // The playhead starts at the trim start.
    setPlayheadPosition(workData.trimStart)
  }

  private fun updateDurationText() {
    // For example, trimStart 2000000 and trimEnd 5000000 pass 3000000 to formatUsToSecond.
    trim_duration.text =
      String.format(getString(com.brarofen.base.R.string.ugc_trim_duration),
        TextUtil.formatUsToSecond(workData.trimEnd - workData.trimStart))
  }

  fun reinitTrimSpan() {
    initTrimSpan()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Unhooking stops later drags from writing to workData or touching the destroyed label.
    trimSpan?.changeListener = null
  }

  interface MediaActionListener {
    fun onDelete()

    fun onRotate()
  }
}
