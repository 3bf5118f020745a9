/*
 * Runs the media edit page, where the chosen media is trimmed on a timeline, previewed, and passed
 * on to the effect page. Two child fragments share this page's workData: trim-span callbacks write
 * the range into it and forward to the preview, and the preview's playhead position is sent back
 * to the timeline. When the selection view model reports a new timeline, it is rebuilt, posted on
 * EventBus, and the trim range is clamped to the track and the configured limits. The next button
 * validates duration, may ask for background music first, then builds a final timeline and opens
 * the effect page. EventBus events and onDestroy release the streaming context and reset playback
 * or selection.
 */
package com.qualevik.premium.feature.ugc.ui.fragment.editor

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.core.BgmMusicLoader
import app.core.ClearTimelineEvent
import app.core.MediaGridAdapter
import app.core.PreviewRefreshEvent
import app.core.PublishReporter
import app.core.ReleaseStreamingEvent
import app.core.SelectMediaViewModel
import app.core.SelectionManager
import app.core.StreamingReleaser
import app.core.TimelineCaptions
import app.core.TimelineHolder
import app.core.ToastHelper
import app.core.ViewIds
import app.core.VideoWorkHolder
import app.core.WorkSavedEvent
import app.core.onViewClick
import app.core.stopPlay
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsVideoResolution
import com.qualevik.premium.feature.ugc.ui.fragment.BaseVideoWorkPageFragment
import com.qualevik.premium.feature.ugc.ui.fragment.select.MediaTabFragment
import com.qualevik.premium.feature.ugc.ui.view.editor.TimelineTrimSpan
import com.qualevik.premium.feature.ugc.ui.view.select.MediaSelectLayout
import com.qualevik.premium.feature.ugc.view.music.entities.Music
import com.alvatix.util.ProductionEnv
import com.vstatus.premium.R
import com.zhihu.matisse.internal.entity.Item
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MediaEditFragment : BaseVideoWorkPageFragment() {

  private lateinit var selectMediaViewModel: SelectMediaViewModel
  private lateinit var streamingContext: NvsStreamingContext

  private lateinit var previewFragment: MediaEditPreviewFragment
  private lateinit var timelineFragment: MediaEditTimelineFragment

  private var timeline: NvsTimeline? = null

  private var nextButton: TextView? = null
  /**
   * Set when a trim handle is released and cleared by releaseStreaming, so each drag session is
   * reported at most once.
   */
  private var cropBoxChanged: Boolean = false
  /**
   * Kept in a field so onDestroy can cancel a loader that is still showing.
   */
  private var musicSelectDialog: BgmMusicLoader? = null

  private val mediaSelectListener = object : MediaGridAdapter.AddListener {
    override fun onAdd() {
      previewFragment.releaseStreaming()
      controller.openMediaTab(true, false, 1)
      // This page's own release: a dragged crop box is reported once, and nothing else.
      releaseStreaming()
    }
  }

  private val mediaClickListener = object : MediaGridAdapter.ItemClickListener {
    override fun onItemClick(item: Item?, position: Int) {
      item ?: return
      PublishReporter.reportMaterialAction(item, "click_edit_single_material", "edit_single_material")
      val selectedItems = SelectionManager.getInstance().selectedItems
      // position is zero-based, so the selection needs at least position + 1 entries; for example,
      // position 2 with two selected items fails and shows the error toast instead of opening the
      // single-media editor.
      if (selectedItems.isNullOrEmpty() || selectedItems.size < position + 1) {
        ProductionEnv.throwExceptForDebugging(
            IllegalArgumentException("Invalid ClipInfo: ${selectedItems?.size} position:$position"))
        ToastHelper.createLongToast(requireContext(), com.brarofen.base.R.string.toast_error).show()
      } else {
        controller.openSingleMediaEdit(item, 30000000, 1000000,
            workConfig.selectMediaConfig.trimMaxDurationMicroSeconds, selectMediaViewModel)
      }
    }
  }

  private val previewListener = object : MediaEditPreviewFragment.PreviewListener {
    // Engine state is ignored; only the position is forwarded to the timeline playhead.
    override fun onEngineStateChanged(state: Int, playing: Boolean) {
    }

    override fun onPositionChanged(position: Long) {
      timelineFragment.setPlayheadPosition(position)
    }
  }

  private val trimChangeListener = object : TimelineTrimSpan.OnChangeListener {
    // workData is written before the call is forwarded, so it already holds the new range and
    // duration when the preview receives the same arguments.
    override fun onRangeChanged(type: Int, tIn: Long, tOut: Long, pos: Long, newStart: Long) {
      workData.trimStart = tIn
      workData.trimEnd = tOut
      workData.duration = newStart
      previewFragment.onRangeChanged(type, tIn, tOut, pos, newStart)
    }

    override fun onTouchDown(type: Int) {
      previewFragment.onTouchDown(type)
    }

    override fun onTouchUp(type: Int) {
      cropBoxChanged = true
      previewFragment.onTouchUp(type)
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The theme is set in onAttach, which runs before the layout is inflated, so the inflated
    // views pick it up.
    context.setTheme(R.style.Matisse_PUGC)
    streamingContext = VideoWorkHolder.getInstance(context).videoEngine.streamingContext
    // The view model is scoped to the host activity, so other fragments of the same activity share
    // the same selection state; a host that is not a FragmentActivity throws here.
    val activity = context as FragmentActivity
    selectMediaViewModel = ViewModelProviders.of(activity).get(SelectMediaViewModel::class.java)
  }

  override fun setupToolbar(toolbar: Toolbar) {
    // Inflated with no parent so the toolbar layout params below apply. onViewCreated reads the
    // field with a safe call, so the click handler is attached only if this ran first.
    val nextButton = LayoutInflater.from(activity)
        .inflate(R.layout.toolbar_content_select_next, null) as TextView
    this.nextButton = nextButton
    toolbar.addView(nextButton,
        Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
          gravity = Gravity.END or Gravity.CENTER_VERTICAL
        })
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The selection strip shows only when createMode is not 2 and more than one item is selected;
    // with a single item it is hidden, and none of the observers below are registered.
    requireView().findViewById<MediaSelectLayout>(ViewIds.select_layout).visibility =
      if (workData.createMode != 2 && selectMediaViewModel.items.size > 1)
        VISIBLE
      else
        GONE

    if (requireView().findViewById<MediaSelectLayout>(ViewIds.select_layout).visibility == VISIBLE) {
      // Each selection change rebuilds the strip with the current view-model data. The view is
      // looked up again because the callback can arrive after the view is gone.
      selectMediaViewModel.selectedLiveData.observe(viewLifecycleOwner, Observer {
        this@MediaEditFragment.view?.findViewById<MediaSelectLayout>(ViewIds.select_layout)
            ?.setup(selectMediaViewModel, mediaSelectListener)
      })
      requireView().findViewById<MediaSelectLayout>(ViewIds.select_layout)?.setup(selectMediaViewModel, mediaSelectListener)
      requireView().findViewById<MediaSelectLayout>(ViewIds.select_layout)?.setMediaClickListener(mediaClickListener)
      // Only a timeline that differs from the current one is posted and stored; the clamping below
      // runs on every emission.
      selectMediaViewModel.timelineLiveData.observe(viewLifecycleOwner, Observer {
        val newTimeline = TimelineCaptions.buildTimeline(workData.timeline)
        if (newTimeline != workData.timeline) {
          EventBus.getDefault().post(TimelineHolder(newTimeline!!))
          // A kept range that reached the end takes in what the new timeline adds there.
          if (workData.trimEnd >= (workData.timeline?.duration ?: 0L)) {
            workData.trimEnd = newTimeline.duration
          }
          workData.timeline = newTimeline
        }

        // Keep the trim range inside the timeline and within the allowed duration limits
        val timeline = workData.timeline!!
        val trackDuration = timeline.duration
        // A start beyond the track is reset to zero, not clamped to the end.
        if (workData.trimStart > trackDuration) {
          workData.trimStart = 0L
        }
        if (workData.trimEnd > trackDuration) {
          workData.trimEnd = trackDuration
        }

        val maxTrimDuration = workConfig.selectMediaConfig.trimMaxDurationMicroSeconds
        // Example: start 2 s, end 20 s, track 20 s, max 15 s gives end 17 s. Because the end was
        // already clamped to the track, the range can only exceed the maximum when the track is
        // longer than it.
        if (workData.trimEnd - workData.trimStart > maxTrimDuration) {
          workData.trimEnd = workData.trimStart + (if (trackDuration > maxTrimDuration) maxTrimDuration else trackDuration)
        }

        val minTrimDuration = workConfig.selectMediaConfig.trimMinDurationMicroSeconds
        // Example with min 3 s and track 10 s: range 9–10 s becomes end 12, clamped to 10, then
        // start 7, giving 7–10 s. With a 2 s track, the range 0–2 s stays below the minimum once
        // start is clamped to 0.
        if (workData.trimEnd - workData.trimStart < minTrimDuration) {
          workData.trimEnd = workData.trimStart + minTrimDuration
          if (workData.trimEnd > trackDuration) {
            workData.trimEnd = trackDuration
          }
          if (workData.trimEnd - workData.trimStart < minTrimDuration) {
            workData.trimStart = workData.trimEnd - minTrimDuration
          }
          if (workData.trimStart < 0L) {
            workData.trimStart = 0L
          }
        }
        // Runs after the clamps so the trim span and the strip show the corrected range.
        timelineFragment.reinitTrimSpan()
        this@MediaEditFragment.view?.findViewById<MediaSelectLayout>(ViewIds.select_layout)?.refresh()
      })
    }

    addSubscription(nextButton?.onViewClick {
      PublishReporter.reportPublishActionWithPosition("material_edit_confirm", "material_select_confirm")
      // A true result from validateDuration stops here, and the page stays open.
      if (MediaTabFragment.validateDuration(requireContext(), workData,
          workConfig.selectMediaConfig.trimMinDurationMicroSeconds)) {
        return@onViewClick
      }
      // With other items or music already chosen, editing finishes at once. Otherwise the music
      // loader is shown, and editing finishes only after it delivers a track.
      if (SelectionManager.getInstance().hasOtherItems() || musicSelectDialogHolder.currentMusic != null) {
        TimelineCaptions.reportTimeline(workData)
        finishEdit()
      } else {
        musicSelectDialog = BgmMusicLoader(requireContext(), streamingContext, object : BgmMusicLoader.OnLoadMusicListener {
          override fun onMusicLoaded(music: Music) {
            musicSelectDialogHolder.currentMusic = music
            TimelineCaptions.reportTimeline(workData)
            finishEdit()
          }
        })
        musicSelectDialog?.show()
      }
    })

    requireView().findViewById<TextView>(ViewIds.tv_next).visibility = VISIBLE
    requireView().findViewById<MediaSelectLayout>(ViewIds.select_layout).setTitle(
        com.brarofen.base.R.string.ugc_edit_media_tip)

    // Both children receive this page's workData object, so trim writes made in trimChangeListener
    // are visible to each.
    previewFragment = MediaEditPreviewFragment().apply {
      workData = this@MediaEditFragment.workData
      setVideoWorkCallback(this@MediaEditFragment.controller)
      listener = previewListener
    }
    timelineFragment = MediaEditTimelineFragment.create(false, controller).apply {
      workData = this@MediaEditFragment.workData
      changeListener = trimChangeListener
      singleMediaDuration = this@MediaEditFragment.workConfig.selectMediaConfig.trimMinDurationMicroSeconds
      mediaDurationLimit = this@MediaEditFragment.workConfig.selectMediaConfig.trimMinDurationMicroSeconds
      startOffset = this@MediaEditFragment.workConfig.selectMediaConfig.trimMaxDurationMicroSeconds
    }

    // Both containers are filled in one transaction, so the preview and timeline are attached
    // together.
    childFragmentManager.beginTransaction()
        .replace(R.id.preview_container, previewFragment)
        .replace(R.id.timeline_container, timelineFragment)
        .commit()
  }

  /**
   * Reports a pending crop change first. It then builds the final timeline, derives a new work
   * data from it with a full 0..duration range, and takes the size from the timeline resolution or
   * the fallback.
   */
  private fun finishEdit() {
    releaseStreaming()
    timeline = TimelineCaptions.buildTimelineFor(workData.timeline, null, workData)
    val workData = workData.createWorkData(timeline)
    val fallbackResolution: NvsVideoResolution = TimelineCaptions.getResolution(4)
    workData.run {
      trimStart = 0L
      trimEnd = this@MediaEditFragment.timeline!!.duration
      width = timeline?.videoRes?.imageWidth ?: fallbackResolution.imageWidth
      height = timeline?.videoRes?.imageHeight ?: fallbackResolution.imageHeight
      // Counts videos and images separately among the selected items; each count is 0 when the
      // selection is null.
      videoCount = SelectionManager.getInstance().selectedItems?.count { item -> item.isVideo } ?: 0
      imageCount = SelectionManager.getInstance().selectedItems?.count { item -> item.isImage } ?: 0
    }
    // The effect page receives the derived work data, not this page's own.
    controller.openMediaEffect(workData)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: ReleaseStreamingEvent) {
    StreamingReleaser.releaseContext(streamingContext, timeline)
    timeline = null
    previewFragment.resetPlayback()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: PreviewRefreshEvent) {
    previewFragment.resetPlayback()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: WorkSavedEvent) {
    StreamingReleaser.releaseContext(streamingContext, workData.timeline)
  }

  override fun onPageLeave() {
    super.onPageLeave()
    // With nothing selected and createMode not 2, this acts as if navigation was pressed, so the
    // page is not left empty.
    if (workData.createMode != 2 && selectMediaViewModel.items.isEmpty()) {
      controller.onNavigationClick()
    }
  }

  override fun onResume() {
    super.onResume()
    // Playback is reset only while this page is the controller's current page.
    if (controller.isCurrentPage(this)) {
      previewFragment.resetPlayback()
    }
  }

  override fun onDestroy() {
    // Teardown order: stop playback, release the context alone and then with the working timeline,
    // reset the shared selection for every screen, post the clear event, report any crop change,
    // and cancel a pending music loader.
    super.onDestroy()
    streamingContext.stopPlay()
    StreamingReleaser.releaseContext(streamingContext)
    StreamingReleaser.releaseContext(streamingContext, workData.timeline)
    SelectionManager.getInstance().reset()
    EventBus.getDefault().post(ClearTimelineEvent())
    releaseStreaming()
    musicSelectDialog?.cancel()
  }

  /**
   * Only reports a pending crop change and clears the flag. It is called from onAdd, finishEdit
   * and onDestroy.
   */
  private fun releaseStreaming() {
    if (cropBoxChanged) {
      PublishReporter.reportPublishActionWithPosition("crop_box_modify_or_moving", "edit_material")
      cropBoxChanged = false
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun getPageName() = "choose.media_edit"

  /**
   * This layout must contain preview_container, timeline_container, select_layout and tv_next,
   * since onViewCreated looks them up without fallbacks.
   */
  override fun getLayoutResId() = R.layout.fragment_media_edit

  override fun hasToolbar() = true
}
