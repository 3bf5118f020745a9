/*
 * Lets the user choose a cover frame for the video work by moving the play position on a trim span
 * drawn over the work's timeline. The span is built over the selected range. Each range change
 * stores the position, decodes the frame at that position through the video engine, and shows it
 * both in the cover view and on the span. Saving reports the click, stores the position in
 * workData, runs the controller's navigation click, and posts the last decoded frame in a
 * BitmapHolder over EventBus. The change listener is removed in onDestroyView.
 */
package com.qualevik.premium.feature.ugc.ui.fragment.select

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.core.BitmapHolder
import org.greenrobot.eventbus.EventBus
import app.core.PublishReporter
import app.core.TimelineUiConfigs
import app.core.VideoWorkHolder
import com.meicam.sdk.NvsStreamingContext
import com.qualevik.premium.feature.ugc.ui.fragment.BaseVideoWorkPageFragment
import com.qualevik.premium.feature.ugc.ui.view.editor.TimelineTrimSpan
import com.vstatus.premium.R
import kotlinx.android.synthetic.main.fragment_video_select_cover.*

class CoverSelectFragment: BaseVideoWorkPageFragment() {

    // Created in setupTrimSpan and null before that, so every use goes through a safe call.
    private var trimSpan: TimelineTrimSpan? = null

    // Uses the same time units as workData.startTime and endTime, and starts from
    // workData.currentPosition.
    private var coverPosition = 0L

    // Holds the last frame that decoded to a bitmap that is not recycled. It is kept when a later
    // decode fails, so the shown cover can lag behind coverPosition.
    private var coverBitmap : Bitmap? = null

    private lateinit var streamingContext: NvsStreamingContext

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTrimSpan()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        streamingContext = VideoWorkHolder.getInstance(context).videoEngine.streamingContext
    }

    fun setCoverPosition(position: Long) {
        coverPosition = position
    }

    private fun setupTrimSpan() {
        // Length of the selected range, e.g. startTime 2000000 and endTime 7000000 give
        // rangeDuration = 5000000.
        val rangeDuration = workData.endTime - workData.startTime

        // The work's timeline must be non-null here, or !! throws; the span spans the selected
        // range between startTime and endTime.
        trimSpan = timeline_editor.addTrimSpan(workData.timeline!!, rangeDuration, rangeDuration, rangeDuration, workData.startTime,
                workData.endTime, workData.startTime, false,
                TimelineUiConfigs.wideConfig)

        trimSpan?.changeListener = object: TimelineTrimSpan.OnChangeListener {
            override fun onTouchUp(type: Int) {
            }

            override fun onTouchDown(type: Int) {
            }

            override fun onRangeChanged(type: Int, tIn: Long, tOut: Long, pos: Long, newStart: Long) {
                // The cover follows the play position, and every range change decodes a new frame
                // synchronously.
                setCoverPosition(pos)
                loadCoverFrame()
            }
        }

        // Seeds the cover from the work's current position, so a frame shows before any touch, and
        // the span's play marker is set to that same position.
        setCoverPosition(workData.currentPosition)

        loadCoverFrame()
        trimSpan?.setCurrentPlayPosition(workData.currentPosition)
    }

    private fun loadCoverFrame() {
        // context!! requires the fragment to be attached; decoding runs synchronously on the
        // calling thread.
        val engine = VideoWorkHolder.getInstance(context!!).videoEngine
        val bitmap = engine.getFrameBitmap(workData.timeline!!, coverPosition)

        // A null or recycled result leaves coverBitmap unchanged.
        bitmap?.let { bmp ->
            if (!bmp.isRecycled) {
                coverBitmap = bmp
            }
        }

        // Both views get coverBitmap, which stays null until a decode succeeds.
        iv_cover.setImageBitmap(coverBitmap)
        trimSpan?.setThumbnailBitmap(coverBitmap)
    }

    override fun getPageName(): String {
        return "publish.choose.cover"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_select_cover
    }

    override fun hasToolbar() = true

    // The save menu item is routed through onOptionsItemSelected, so toolbar clicks and menu
    // selection share one handler.
    override fun setupToolbar(toolbar: Toolbar) {
        super.setupToolbar(toolbar)
        toolbar.inflateMenu(R.menu.menu_save)
        toolbar.setOnMenuItemClickListener { onOptionsItemSelected(it) }
        toolbar.setNavigationIcon(resources.getDrawable(R.drawable.ic_page_close))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.menu_item_save -> {
                saveCover()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun saveCover() {
        PublishReporter.reportUgcAction("click.cover_save")
        // The position is saved and navigation runs before the bitmap is posted, and nothing is
        // posted when no frame has decoded.
        workData.saveCoverPosition(coverPosition)
        controller?.onNavigationClick()
        coverBitmap?.let {
            EventBus.getDefault().post(BitmapHolder(it))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the listener stops later range changes from decoding frames into views that no
        // longer exist.
        trimSpan?.changeListener = null
    }

    companion object
}
