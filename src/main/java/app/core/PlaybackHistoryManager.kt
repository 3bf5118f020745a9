/*
 * Tracks how many times each video has been played, storing the data through the injected
 * PlayedVideoRecorder and reading thresholds from RemoteConfigReader. On start it may reset the
 * stored count to zero, saves the start time, then copies the stored count into the
 * VideoPlayInfo's detail info. On stop it adds one to that in-memory count only if the play lasted
 * long enough, writes the result back to the info object and stores the count with the stop time.
 * The stop path therefore builds on the count that start copied into the same info object. One
 * shared instance is created lazily through getInstance.
 */
package app.core

import android.content.Context
import com.alvatix.exoplayer.impl.VideoPlayInfo
import com.alvatix.util.ProductionEnv
import javax.inject.Inject
import rx.Observable
import rx.schedulers.Schedulers

/**
 * 记录视频的播放开始与结束，并维护每个视频的播放次数。
 */
class PlaybackHistoryManager private constructor(context: Context) {

    @Inject
    lateinit var mPlayedVideoRecorder: PlayedVideoRecorder
    @Inject
    lateinit var mRemoteConfig: RemoteConfigReader

    /**
     * Injection fills both lateinit fields here, so they are set before any record call can use
     * them.
     */
    init {
        (ServiceLocator.getService<AppComponent4>(context)).inject(this)
    }

    fun recordPlaybackStart(playInfo: VideoPlayInfo) {
        // Without detail info or a video id, nothing is recorded.
        val videoDetailInfo = playInfo.videoDetailInfo ?: return
        val videoId = videoDetailInfo.videoId ?: return
        // The time is taken at call time, outside the deferred callable, so it marks when start
        // was requested rather than when the callable runs.
        val startTime = System.currentTimeMillis()
        Observable.fromCallable {
            // The reset must come before getPlayedCount, so that after a reset the count copied
            // into the info is zero.
            if (checkShouldResetPlayedCount(playInfo)) {
                mPlayedVideoRecorder.setPlayedCount(videoId, 0)
                ProductionEnv.debugLog(TAG, "resetPlayedCount() --> videoId:" + videoId)
            }
            mPlayedVideoRecorder.updateLastStartTime(videoId, startTime)
            ProductionEnv.debugLog(TAG, "recordVideoPlaybackStart() --> videoId:" + videoId + ", startTime:" + startTime)
            val lastPlayedCount = mPlayedVideoRecorder.getPlayedCount(videoId)
            playInfo.videoDetailInfo.playedCount = lastPlayedCount
            ProductionEnv.debugLog(TAG, "setLastPlayedCountToVideoInfo() --> videoId:" + videoId)
        }
                .let { RxUtils.subscribeSafely(it) }
    }

    /**
     * 录制“播放停止”
     * 播放时长达到远程配置的最小时长才计入播放次数
     */
    fun recordPlaybackStop(playInfo: VideoPlayInfo) {
        var newPlayedCount: Int
        val videoDetailInfo = playInfo.videoDetailInfo
        if (videoDetailInfo == null) {
            return
        }
        val videoId = videoDetailInfo.videoId
        if (videoId == null) {
            return
        }
        val stopTime = System.currentTimeMillis()
        // Example: with a stored count of 2, a 5000 ms play against a 3000 ms minimum gives 3,
        // while a 1000 ms play leaves 2.
        val oldPlayedCount = playInfo.videoDetailInfo.playedCount
        if (checkShouldRecordPlayedCount(playInfo)) {
            newPlayedCount = oldPlayedCount + 1
        } else {
            newPlayedCount = oldPlayedCount
        }
        // The new count is written back before the deferred store update, so the info object holds
        // it right away.
        playInfo.videoDetailInfo.playedCount = newPlayedCount
        ProductionEnv.debugLog(TAG, "recordPlayedCount() --> videoId:" + videoId + ", playedCount:" + newPlayedCount)
        Observable.fromCallable {
            mPlayedVideoRecorder.updatePlayedState(videoId, newPlayedCount, stopTime)
            ProductionEnv.debugLog(TAG, "recordVideoPlaybackStop() --> videoId:" + videoId + ", playedCount:" + newPlayedCount + ", stopTime:" + stopTime)
        }
                .let { RxUtils.subscribeSafely(it) }
    }

    /**
     * 检查是否须要重置播放次数
     */
    private fun checkShouldResetPlayedCount(playInfo: VideoPlayInfo): Boolean {
        val videoDetailInfo = playInfo.videoDetailInfo
        if (videoDetailInfo == null) {
            return false
        }
        val currentVideoId = videoDetailInfo.videoId
        if (currentVideoId == null) {
            return false
        }
        // If no video has been played before, the count is never reset.
        val lastPlayedVideoId = mPlayedVideoRecorder.getLastPlayedVideoId()
        if (lastPlayedVideoId == null) {
            return false
        }
        val lastStopTime = mPlayedVideoRecorder.getLastStopTime(currentVideoId)
        val maxReuseExpiredTimeMillis = mRemoteConfig.getLong("KEY_VIDEO_PLAYED_COUNT_EXPIRED_TIME_IN_MILLIS")
        // Any switch to a different video resets its count, so going back to an earlier video
        // starts again from zero.
        if (lastPlayedVideoId != currentVideoId) {
            ProductionEnv.debugLog(TAG, "checkShouldResetPlayedCount() --> true; currentVideoId != lastPlayedVideoId")
            return true
        } else if (lastStopTime != null && System.currentTimeMillis() - lastStopTime.toLong() > maxReuseExpiredTimeMillis) {
            ProductionEnv.debugLog(TAG, "checkShouldResetPlayedCount() --> true; out of expired time since last play the same video for videoId:" + currentVideoId)
            return true
        }
        ProductionEnv.debugLog(TAG, "checkShouldResetPlayedCount() --> false; currentVideoId:" + currentVideoId + ", lastPlayVideoId:" + lastPlayedVideoId + ", lastStopTime:" + lastStopTime)
        return false
    }

    /**
     * 检查本次播放时长是否足以计入播放次数
     */
    private fun checkShouldRecordPlayedCount(playInfo: VideoPlayInfo): Boolean {
        val shouldRecordPlayedCount: Boolean
        val playedDuration = playInfo.playDuration
        val minPlayDuration = mRemoteConfig.getLong("KEY_MIN_PLAYED_TIME_TO_RECORD_VIDEO_PLAYED_COUNT_IN_MILLIS")
        // The test is inclusive, so a play exactly as long as the minimum still counts.
        shouldRecordPlayedCount = playedDuration >= minPlayDuration
        ProductionEnv.debugLog(TAG, "checkShouldRecordPlayedCount() --> " + shouldRecordPlayedCount)
        return shouldRecordPlayedCount
    }

    companion object {

        private val TAG = "PlaybackHistoryManager"
        /**
         * Volatile, together with the double check in getInstance, makes sure other threads see a
         * fully built instance and that only one is created.
         */
        @Volatile private lateinit var instance: PlaybackHistoryManager

        @JvmStatic
        fun getInstance(context: Context): PlaybackHistoryManager {
            if (!::instance.isInitialized) {
                synchronized(PlaybackHistoryManager::class.java) {
                    if (!::instance.isInitialized) {
                        // Passing the application context means the singleton does not keep the
                        // caller's own context.
                        instance = PlaybackHistoryManager(context.applicationContext)
                    }
                }
            }
            return instance
        }
    }

}
