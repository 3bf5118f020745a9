/*
 * Counts playbacks that pass five seconds and puts the emoji guide element on the activity's guide
 * queue. The constructor injects ConfigStore through the activity's component, so injection is
 * done before any callback runs. register and unregister attach and detach this object as the
 * controller's only playback listener. onPlaybackReset reloads the saved count and rearms the
 * report flag for the new playback. onPlaybackProgress then counts that playback at most once and
 * saves the count.
 */
package app.core

import android.app.Activity
import android.view.View
import com.alvatix.playerv2.views.PlaybackControlView
import javax.inject.Inject

class EmojiPlaybackGuide(mContext: Activity, mAnchorView: View, mPlaybackController: PlaybackControlView) :
    PlaybackGuideCallback, PlaybackListener {

  @Inject
  lateinit var mLocalConfig: ConfigStore

  private var playDurationCount: Int = 0

  private val playbackController: PlaybackControlView
  private val activity: Activity
  private var guideStatus: GuideStatus = GuideStatus.DEFAULT

  /**
   * Set on the first progress at or past 5000 ms and cleared only by onPlaybackReset, so a
   * playback is counted at most once.
   */
  @Volatile
  private var hasReported: Boolean = false

  private val anchorView: View
  /**
   * Built on the first enqueue, using the value guideStatus holds at that moment.
   */
  private val mGuideElement: EmojiPlaybackGuideViewElement by lazy {
    EmojiPlaybackGuideViewElement(anchorView, mLocalConfig, guideStatus)
  }

  companion object {
  }

  init {
    this.activity = mContext
    this.playbackController = mPlaybackController
    this.anchorView = mAnchorView
    val activityComponent = ServiceLocator.getService(activity) as ActivityComponent
    activityComponent.inject(this)
  }

  override fun register() {
    playbackController.setPlaybackListener(this)
  }

  override fun unregister() {
    playbackController.setPlaybackListener(null)
  }

  override fun onPlaybackReset() {
    playDurationCount = mLocalConfig.getInt2("KEY_EMOJI_GUIDE_PLAY_DURATION_MORE_THAN_5S_COUNT", 0)
    hasReported = false
  }

  override fun onPlaybackProgress(progressMs: Long, durationMs: Long) {
    // Counts playbacks that pass 5 seconds; every fifth one shows the emoji guide.
    if (progressMs >= 5000L && !hasReported) {
      hasReported = true
      ++playDurationCount
      // With a saved count of 4, the next playback past 5 s raises it to 5, enqueues the guide,
      // and saves 0.
      if (playDurationCount >= 5) {
        GuideQueueProvider.getQueue(activity).enqueue(mGuideElement)
        playDurationCount = 0
      }
      mLocalConfig.putInt2("KEY_EMOJI_GUIDE_PLAY_DURATION_MORE_THAN_5S_COUNT", playDurationCount)
    }
  }

}
