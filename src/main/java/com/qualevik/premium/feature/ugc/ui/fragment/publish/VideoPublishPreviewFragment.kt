/*
 * Plays the video work's timeline as a looping preview in a live window, using the streaming
 * context held by VideoWorkHolder. onAttach picks up that context. onViewCreated styles the
 * window, hides the cover image once frames render, registers playback callbacks and binds the
 * timeline to the window. onResume starts playback and onPause stops it, so the preview runs only
 * while the page is in the foreground. An end-of-playback callback restarts it, which is what
 * makes it loop. onDestroy hands the context to StreamingReleaser and then posts
 * PreviewClosedEvent.
 */
package com.qualevik.premium.feature.ugc.ui.fragment.publish

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.greenrobot.eventbus.EventBus
import app.core.PreviewClosedEvent
import app.core.SelectionManager
import app.core.StreamingReleaser
import app.core.VideoWorkHolder
import app.core.ViewUtils
import app.core.stopPlay
import com.meicam.sdk.NvsLiveWindow
import com.meicam.sdk.NvsLiveWindowExt
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.qualevik.premium.feature.ugc.ui.fragment.BaseVideoWorkPageFragment
import com.vstatus.premium.R
import kotlinx.android.synthetic.main.fragment_video_publish_preview.*

class VideoPublishPreviewFragment : BaseVideoWorkPageFragment() {

    // Assigned in onAttach, before any view or playback method runs; as a lateinit, reading it
    // before that throws.
    private lateinit var streamingContext: NvsStreamingContext

    override fun getPageName(): String {
        return "publish.preview.page"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_publish_preview
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with attachToRoot false so that the fragment manager attaches the view itself.
        val rootView = inflater.inflate(getLayoutId(), container, false)
        initViews(rootView)
        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        streamingContext = VideoWorkHolder.getInstance(context).videoEngine.streamingContext
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        live_window.fillMode = NvsLiveWindowExt.FILLMODE_PRESERVEASPECTFIT

        val color: Int = resources.getColor(com.brarofen.base.R.color.main_7)

        // Color channels run 0..255 while the window takes floats, so each is divided by 255f: a
        // channel of 51 becomes 0.2. The alpha channel is dropped.
        live_window.setBackgroundColor(Color.red(color)/255f, Color.green(color)/255f, Color.blue(color)/255f)

        live_window.setVideoFrameCallback( object: NvsLiveWindow.VideoFrameCallback {
            override fun onVideoFrameRendered(info: NvsLiveWindow.VideoFrameInfo?) {
                // This runs for every rendered frame, so the cover keeps being set invisible; the
                // safe call skips this when the view is not found.
                iv_cover?.let {
                    ViewUtils.setVisible(it, false)
                }
            }
        })

        setupPlayback()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The context is released first, and the close event is posted only afterward.
        StreamingReleaser.releaseContext(streamingContext)
        EventBus.getDefault().post(PreviewClosedEvent())
    }

    private fun startPlayback() {
        // Plays only the selected range from workData.startTime to workData.endTime, at the
        // default ratio from SelectionManager.
        streamingContext.playbackTimeline(workData.timeline,
                workData.startTime, workData.endTime, SelectionManager.getDefaultRatio(), true, 0)
    }

    override fun onPause() {
        super.onPause()
        streamingContext.stopPlay()
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts again from startTime rather than from where onPause stopped.
        startPlayback()
    }

    private fun setupPlayback() {
        streamingContext.setPlaybackCallback( object: NvsStreamingContext.PlaybackCallback {
            override fun onPlaybackPreloadingCompletion(nvsTimeline: NvsTimeline) {

            }

            // Loops the preview by restarting playback once the end is reached
            override fun onPlaybackEOF(nvsTimeline: NvsTimeline) {
                // The restart is posted to the UI thread; once the fragment has no activity,
                // activity?. skips it and the loop ends.
                activity?.runOnUiThread (object: Runnable {
                    override fun run() {
                        startPlayback()
                    }

                })
            }

            override fun onPlaybackStopped(nvsTimeline: NvsTimeline) {

            }

        })

        // The edit page's preview, whose view is gone, leaves its position callback on the shared
        // context; this page takes no positions.
        streamingContext.setPlaybackCallback2(null)
        // Must follow the callback setup so frames from this timeline render into this page's
        // window.
        streamingContext.connectTimelineWithLiveWindowExt(workData.timeline, live_window)
    }

    companion object
}
