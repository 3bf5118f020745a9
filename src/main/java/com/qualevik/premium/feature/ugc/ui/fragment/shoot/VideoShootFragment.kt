/*
 * Runs the camera through the shared video engine's streaming context: onAttach takes the context,
 * onViewCreated connects its capture preview to the live window, and each resume starts the
 * preview while each pause or page leave releases it. The record button toggles recording to a new
 * mp4 file, and a main-thread tick updates the elapsed time until the longest length stops it.
 * stopRecording checks the file, puts it in the activity's media selection and opens the edit page
 * with a new work. The fields clip, recordStart and shot carry the recording's state between these
 * calls.
 */
package com.qualevik.premium.feature.ugc.ui.fragment.shoot

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.core.PublishReporter
import app.core.SelectMediaViewModel
import app.core.StoragePaths
import app.core.TimelineCaptions
import app.core.ToastHelper
import app.core.VideoWorkHolder
import com.meicam.sdk.NvsLiveWindow
import com.meicam.sdk.NvsStreamingContext
import com.qualevik.premium.feature.ugc.data.VideoWorkData
import com.qualevik.premium.feature.ugc.ui.fragment.BaseVideoWorkPageFragment
import com.vstatus.premium.R
import com.zhihu.matisse.internal.entity.Item
import java.io.File
import java.io.IOException

/**
 * The shooting page of the video work shop, opened from the media picker's camera tile: the
 * engine's camera preview, Record and Stop, the camera flip and the recorded time. A recording
 * shorter than the work's least length is dropped; one that reaches the longest length stops by
 * itself; the recorded clip becomes a work (created by shooting) that opens on the edit page.
 */
class VideoShootFragment : BaseVideoWorkPageFragment() {

    /**
     * Set in onAttach, so it is only usable after the fragment is attached; every lifecycle step
     * below relies on that order.
     */
    private lateinit var streamingContext: NvsStreamingContext
    /**
     * Bound to the main looper, so the tick runs on the UI thread and may touch views.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Index of the capture device; the flip button steps it modulo the device count, so with two
     * devices it goes 0, 1, 0.
     */
    private var deviceIndex = 0
    /**
     * Uptime in milliseconds when recording began; the tick and stopRecording subtract it from the
     * current uptime.
     */
    private var recordStart = 0L
    /**
     * File of the running recording; null when none, which makes a repeated stopRecording return
     * early.
     */
    private var clip: File? = null
    /** Whether a recorded clip became a work; a page left without one was quit. */
    private var shot = false

    /**
     * Runs every 100 ms while recording and re-posts itself only while under the limit, so the
     * time label and the automatic stop come from here.
     */
    private val tick = object : Runnable {
        override fun run() {
            val duration = SystemClock.uptimeMillis() - recordStart
            view?.findViewById<TextView>(R.id.tv_shoot_time)?.text = DateUtils.formatElapsedTime(duration / 1000)
            // Milliseconds times 1000 gives microseconds: with a limit of 60,000,000 the recording
            // stops on the first tick at or after 60,000 ms, up to about 100 ms late.
            if (duration * 1000 >= workConfig.selectMediaConfig.trimMaxDurationMicroSeconds) {
                stopRecording(true)
            } else {
                handler.postDelayed(this, 100)
            }
        }
    }

    override fun getPageName() = "shooting.page"

    override fun getLayoutId() = R.layout.fragment_video_shoot

    override fun hasToolbar() = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The engine comes from a shared holder, so this page uses the same streaming context as
        // the other pages.
        streamingContext = VideoWorkHolder.getInstance(context).videoEngine.streamingContext
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        streamingContext.connectCapturePreviewWithLiveWindow(view.findViewById<NvsLiveWindow>(R.id.live_window))
        view.findViewById<View>(R.id.btn_record).setOnClickListener {
            // The engine's own state decides the toggle, with no separate flag kept in the
            // fragment.
            if (isRecording()) stopRecording(false) else startRecording()
        }
        view.findViewById<View>(R.id.btn_flip).setOnClickListener {
            // Flipping is blocked while recording and with one or no camera; the preview is
            // restarted so the new index takes effect.
            if (!isRecording() && streamingContext.captureDeviceCount > 1) {
                deviceIndex = (deviceIndex + 1) % streamingContext.captureDeviceCount
                PublishReporter.reportCameraFlip()
                startPreview()
            }
        }
    }

    override fun onPageShow() {
        super.onPageShow()
        PublishReporter.reportEnterShootingPage()
    }

    override fun onResume() {
        super.onResume()
        // The preview starts again on every resume because onPause stops it.
        startPreview()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen mid-recording drops the clip instead of turning it into a work.
        releaseCapture()
    }

    override fun onPageLeave() {
        super.onPageLeave()
        releaseCapture()
    }

    override fun onDestroy() {
        super.onDestroy()
        // shot is set only once a recorded clip has opened the edit page, so any other exit counts
        // as a quit.
        if (!shot) {
            PublishReporter.reportShootQuit()
        }
    }

    private fun isRecording() =
        streamingContext.streamingEngineState == NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTURERECORDING

    /** The camera's preview in the live window; without a camera to open, Record does nothing. */
    private fun startPreview() {
        // A false result disables the record button and shows a toast, so recording can't start
        // without a preview.
        val started = streamingContext.startCapturePreview(deviceIndex, 2, 0, null)
        view?.findViewById<View>(R.id.btn_record)?.isEnabled = started
        if (!started) {
            ToastHelper.showShortToast(requireContext(), getString(R.string.ugc_camera_unavailable))
        }
    }

    /** Drops a running recording and stops the camera, if the page holds them. */
    private fun releaseCapture() {
        // The tick is removed before stopping so it can't call stopRecording; the clip is deleted
        // without the length checks or finish reports.
        if (isRecording()) {
            handler.removeCallbacks(tick)
            streamingContext.stopRecording()
            clip?.delete()
            clip = null
            view?.findViewById<TextView>(R.id.btn_record)?.setText(R.string.ugc_shoot_record)
        }
        // The engine is stopped only while previewing, so a second release in a row finds nothing
        // to stop.
        if (streamingContext.streamingEngineState == NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTUREPREVIEW) {
            streamingContext.stop()
        }
    }

    private fun startRecording() {
        // The name carries the current time in milliseconds, so each recording gets its own file.
        val file = File(StoragePaths.getUgcDir(requireContext()), "shoot_${System.currentTimeMillis()}.mp4")
        file.parentFile?.mkdirs()
        // On failure clip stays null and no tick is posted, so the page remains in preview.
        if (!streamingContext.startRecording(file.path)) {
            PublishReporter.reportShootError(IOException("Can't record to ${file.path}"))
            ToastHelper.showShortToast(requireContext(), getString(R.string.ugc_shoot_failed))
            return
        }
        clip = file
        recordStart = SystemClock.uptimeMillis()
        PublishReporter.reportShootStart()
        view?.findViewById<TextView>(R.id.btn_record)?.setText(R.string.ugc_shoot_stop)
        // Posted at once, so the label shows zero elapsed time right after the start.
        handler.post(tick)
    }

    /** Ends the recording; a clip of the allowed length becomes the work, a shorter one is dropped. */
    private fun stopRecording(timeout: Boolean) {
        // Removing the tick first keeps a pending run from stopping the recording a second time.
        handler.removeCallbacks(tick)
        streamingContext.stopRecording()
        view?.findViewById<TextView>(R.id.btn_record)?.setText(R.string.ugc_shoot_record)
        val file = clip ?: return
        clip = null
        val duration = SystemClock.uptimeMillis() - recordStart
        val minDuration = workConfig.selectMediaConfig.trimMinDurationMicroSeconds
        // With a least length of 3,000,000 µs, a 2,500 ms clip gives 2,500,000, which is too
        // short; the toast shows 3, the integer seconds.
        if (duration * 1000 < minDuration) {
            PublishReporter.reportEarlyShootFinish()
            ToastHelper.showShortToast(requireContext(), getString(R.string.ugc_duration_too_short, minDuration / 1_000_000))
            file.delete()
            return
        }
        if (timeout) PublishReporter.reportTimeoutShootFinish(duration) else PublishReporter.reportManualShootFinish(duration)
        val info = streamingContext.getAVFileInfo(file.path)
        // A missing file info or a non-positive duration means nothing usable was written, so the
        // file is deleted.
        if (info == null || info.duration <= 0) {
            PublishReporter.reportShootError(IOException("No video was recorded to ${file.path}"))
            ToastHelper.showShortToast(requireContext(), getString(R.string.ugc_shoot_failed))
            file.delete()
            return
        }
        shot = true
        val item = Item(0L, "video/mp4", file.length(), info.duration / 1000, file.path)
        // The view model is scoped to the activity, so the selection is shared with the activity's
        // other fragments.
        ViewModelProviders.of(requireActivity()).get(SelectMediaViewModel::class.java).select(listOf(item))
        val timeline = TimelineCaptions.buildTimeline(null)
        val workData = VideoWorkData(timeline)
        workData.createType = 2
        // When buildTimeline returns null, the work's trim end and duration are both 0.
        workData.trimEnd = timeline?.duration ?: 0L
        workData.duration = workData.trimEnd
        workData.videoCount = 1
        controller.openMediaEdit(workData)
    }
}
