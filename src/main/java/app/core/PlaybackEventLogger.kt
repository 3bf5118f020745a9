/*
 * Turns the playback callbacks of one player and its VideoPlayInfo into analytics events and local
 * bookkeeping. Each event starts from getPlayReportBuilder, gets its own properties and goes to
 * the event reporter. Flags on the shared VideoPlayInfo keep the start, extract and stop events to
 * one each. When the player is ready at play time, the entry is saved to a local database on the
 * io scheduler. On stop or error, recordEnd reports saved entries from other plays as stops and
 * matches class-wide play and end counters.
 */
package app.core

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import com.alvatix.exoplayer.impl.VideoPlayInfo
import com.alvatix.playerv2.exception.PlaybackException
import com.alvatix.playerv2.player.IPlayer
import com.alvatix.premium.app.PhoenixApplication
import com.alvatix.premium.log.ReportPropertyBuilder
import com.alvatix.util.ProductionEnv
import com.brarofen.base.config.GlobalConfig
import com.brarofen.base.config.OverridableConfig
import javax.inject.Inject
import rx.Observable
import rx.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class PlaybackEventLogger(
    private val mPlayer: IPlayer,
    private val mPlayInfo: VideoPlayInfo
) {

    private val mTag = PlaybackEventLogger::class.java.simpleName

    /**
     * These lateinit fields are filled by the inject call in init, so every public method can use
     * them; reading one before injection would throw UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mRemoteConfig: RemoteConfigReader

    @Inject
    lateinit var mUserManager: UserManager

    @Inject
    lateinit var mSensorsTracker: EventReporter2

    @Inject
    lateinit var mAnalyticsApiService: AnalyticsApi

    @Inject
    lateinit var mLocalConfig: ConfigStore

    @Inject
    lateinit var mRemoteSwitch: FlagStore

    @Inject
    lateinit var mPlayedVideoRecorder: PlayedVideoRecorder

    /**
     * The application context is shared by the database helper, the history manager and injection;
     * init casts it to LegacyUserComponent.UserComponentProvider, so the cast fails with
     * ClassCastException if the application does not implement it.
     */
    private val mContext = PhoenixApplication.getAppContext()
    /**
     * Holds pending play entries: onVideoPlayed inserts one and reportPendingPlayStops reads the
     * leftovers back and deletes them.
     */
    private val reportHelper: PlayEventDbHelper
    init {
        reportHelper = PlayEventDbHelper(mContext)
        ((mContext as LegacyUserComponent.UserComponentProvider).userComponent as UserComponent).inject(this)
    }

    /**
     * Only a ready player bumps the counters, stamps the player name and saves an entry, but the
     * history start and the play_video event are recorded either way.
     */
    fun onVideoPlayed() {
        ProductionEnv.debugLog(mTag, "video played")
        if (mPlayer.isReady()) {
            incrementOnlinePlayCount()
            // logPlayTimes is guarded by the Companion lock because recordEnd changes the same
            // counters on an io thread.
            synchronized(Companion) { logPlayTimes++ }
            mPlayInfo.playerInfo = mPlayer.getPlayerName()
            mPlayInfo.markPlayed()
            // The insert runs in the background and its result is dropped by EmptyAction1; nothing
            // waits for it.
            Observable.fromCallable {
                reportHelper.insert(mPlayInfo)
            }.subscribeOn(Schedulers.io())
                    .subscribe(EmptyAction1.instance<Any>())
        }
        PlaybackHistoryManager.getInstance(mContext).recordPlaybackStart(mPlayInfo)
        // Base properties come first, then the URL, the position source only when not blank, and
        // the video detail properties.
        getPlayReportBuilder("online_playback.play_video")
                .setProperty("event_url", mPlayInfo.videoUrl)
                .setNotBlankProperty("position_source", mPlayInfo.positionSource)
                .addVideoPlayProperties(mPlayInfo.videoDetailInfo)
                .let { VideoDetailReporter.fillVideoProperties(it, mPlayInfo.videoDetailInfo) }
                .let { mSensorsTracker.report(it) }
    }

    fun onExtractFinished() {
        ProductionEnv.debugLog(mTag, "extract finished")
        // The flag lives on VideoPlayInfo, so a repeated extract callback for the same play
        // reports nothing.
        if (mPlayInfo.extractFinished) {
            return
        }
        mPlayInfo.extractFinished = true
        getPlayReportBuilder("online_playback.finish_extract")
                .setProperty("duration_str", getElapsedTimeMS())
                .addVideoPlayProperties(mPlayInfo.videoDetailInfo)
                .let { mSensorsTracker.report(it) }
    }

    fun onPlaybackStarted() {
        ProductionEnv.debugLog(mTag, "playback started")
        if (mPlayInfo.hasStartVideo) {
            return
        }
        mPlayInfo.hasStartVideo = true
        // The buffering time is the time from startTimeMillis to the first start: started at 10000
        // ms and first shown at 12500 ms gives 2500. play_stop reuses it.
        mPlayInfo.bufferDurationNum = getElapsedTimeMillis()
        getPlayReportBuilder("online_playback.video_start")
                .apply {
                    setProperty("event_url", mPlayInfo.videoUrl)
                    setProperty("buffer_duration_num", mPlayInfo.bufferDurationNum)
                    setProperty("is_downloading", mPlayInfo.isDownloading)
                    // TextUtils.equals also returns true when both qualities are null.
                    setProperty(
                        "is_preload_quality_used",
                        TextUtils.equals(mPlayInfo.quality, mPlayInfo.preloadQuality)
                    )
                    addVideoPlayProperties(mPlayInfo.videoDetailInfo)
                    VideoDetailReporter.fillVideoProperties(this, mPlayInfo.videoDetailInfo)
                    mSensorsTracker.report(this)
                }

        ProductionEnv.debugLog("Preload", "start video: ${mPlayInfo.videoUrl} \n quality: [${mPlayInfo.quality}] cost: ${SystemClock.elapsedRealtime() - mPlayInfo.startTimeMillis}ms")
    }

    fun onPlaybackStopped() {
        ProductionEnv.debugLog(mTag, "playback stopped")
        // Debug-only summary, and it casts the player to ExoPlayerImpl to read the buffered
        // position.
        with(mPlayInfo.videoDetailInfo) {
            ProductionEnv.debugLog(
                mTag, "video from ${UrlHostExtractor.extractHost(videoUrl)}, " +
                    "start position: $startPosition, end position: $endPosition, " +
                    "duration: ${mPlayer.getDuration()}, " +
                    "real duration: ${(mPlayer as ExoPlayerImpl).getExoBufferedPosition()}, " +
                    "played time: ${mPlayInfo.playDuration / 1000}"
            )
        }
        // The stop is reported once and never after an error, since onPlaybackError sets hasError.
        if (!mPlayInfo.hasLoggedEnd && !mPlayInfo.hasError) {
            // The counter stops at 2: a stored 0 becomes 1, 1 becomes 2, and 2 stays 2.
            val playCountMoreThan5s = mLocalConfig.getInt2("KEY_PLAY_DURATION_MORE_THAN_5S_COUNT", 0);
            if (playCountMoreThan5s < 2)
                mLocalConfig.putInt2("KEY_PLAY_DURATION_MORE_THAN_5S_COUNT", playCountMoreThan5s + 1);
            PlaybackHistoryManager.getInstance(mContext).recordPlaybackStop(mPlayInfo)
            // Set before anything is reported, so a second stop returns at once and a later error
            // reports nothing.
            mPlayInfo.hasLoggedEnd = true
            // Runs recordEnd in the background, so flushing pending entries and checking the
            // counters do not block this callback.
            scheduleRecordEnd(null, false)
            getPlayReportBuilder("online_playback.play_stop")
                    .apply {
                        setProperty("event_url", mPlayInfo.videoUrl)
                        // Times are in milliseconds and are divided into whole seconds: 65900 ms
                        // is reported as 65.
                        setProperty("video_duration", mPlayer.getDuration() / 1000)
                        setProperty("seek_times", mPlayInfo.seekCount)
                        setProperty("played_time", mPlayInfo.playDuration / 1000)
                        setProperty("buffer_duration_num", mPlayInfo.bufferDurationNum)
                        setProperty("stay_duration_num", getStayDurationSeconds())
                        setProperty("has_start_video", mPlayInfo.hasStartVideo)
                        setProperty("play_position", getPlayPosition(mPlayer, mPlayInfo) / 1000)
                        setNotBlankProperty("stack", mPlayInfo.getStack())
                        // Passing true also adds played_count, which the other events leave out.
                        addVideoPlayProperties(mPlayInfo.videoDetailInfo, true)
                        VideoDetailReporter.fillVideoProperties(this, mPlayInfo.videoDetailInfo)
                        mPlayInfo.fillReport(this)
                        mSensorsTracker.report(this)
                    }
                    .also {
                        ProductionEnv.debugLog(mTag, "blockInfo: ${mPlayInfo.blockInfo}")
                    }
            // Sent after the stop event and skipped when either the position or the duration is
            // not positive.
            reportWatchProgress()
        }
    }

    fun onPlaybackError(error: Exception) {
        ProductionEnv.debugLog(mTag, "playback error")
        // Exception logging depends only on the remote switch and happens even when the end was
        // already logged.
        if (mRemoteSwitch.contains("KEY_ENABLE_LOG_PLAYBACK_ERROR")) {
            ProductionEnv.logException(PlaybackException("Video Play error ${Log.getStackTraceString(error)}", error))
        }
        // After a stop has been logged, a later error reports no event.
        if (mPlayInfo.hasLoggedEnd) {
            return
        }
        // hasError makes a later onPlaybackStopped skip its stop event.
        mPlayInfo.hasError = true
        scheduleRecordEnd(error.message, true)
        // Record played duration before error occurs
        mPlayInfo.playDuration += mPlayer.getCurrentPosition() - mPlayInfo.lastPosition
        getPlayReportBuilder("online_playback.error")
                .apply {
                    setProperty("event_url", mPlayInfo.videoUrl)
                    setProperty("error", error.message)
                    setProperty("error_name", error.javaClass.simpleName)
                    // With no cause, the string template yields "null:null".
                    setProperty("cause", "${error.cause?.javaClass?.simpleName}:${error.cause?.message}")
                    setProperty("video_duration", mPlayer.getDuration() / 1000)
                    setProperty("playback_state",  mPlayer.getPlaybackState())
                    setProperty("played_time", mPlayInfo.playDuration / 1000)
                    setProperty("play_position", getPlayPosition(mPlayer, mPlayInfo) / 1000)
                    setNotBlankProperty("stack", mPlayInfo.getStack())
                    // Included only when a signature script URL has been saved in preferences.
                    setNotBlankProperty("script_url", getScriptUrl())
                    addVideoPlayProperties(mPlayInfo.videoDetailInfo)
                    mPlayInfo.fillReport(this)
                    mSensorsTracker.report(this)
                }


    }

    /**
     * Reads the saved URL from the generic config preferences and returns null when no value has
     * been stored.
     */
    private fun getScriptUrl(): String? {
        val sp = GlobalConfig.getAppContext().getSharedPreferences(OverridableConfig.GENERIC_CONFIG_PREFERENCE_NAME, Context.MODE_PRIVATE)
        return sp.getString("key.signature_script_url", null)
    }

    /**
     * Runs recordEnd on the io scheduler and drops its result; the caller goes on at once.
     */
    private fun scheduleRecordEnd(errorStr: String?, hasError: Boolean) {
        Observable.fromCallable {
            recordEnd(errorStr, hasError)
        }.subscribeOn(Schedulers.io())
                .subscribe(EmptyAction1.instance<Any>())
    }

    /**
     * Skips unready players, as onVideoPlayed only counts and saves ready ones. Each end is paired
     * with a play: after one play logPlayTimes is 1 and this end makes logEndTimes 1, so they
     * match. If two plays came first, 2 against 1 triggers the mismatch branch.
     */
    private fun recordEnd(errorStr: String?, hasError: Boolean) {
        if (!mPlayer.isReady()) {
            return
        }
        reportPendingPlayStops()
        synchronized(Companion) {
            logEndTimes++
            if (logEndTimes != logPlayTimes) {
                val errorMsg = "LogEndTimes != LogPlayTimes. hasError: $hasError, " +
                    "errorStr: $errorStr, logPlayTimes: $logPlayTimes, " +
                    "logEndTimes: $logEndTimes, mPlayInfo: $mPlayInfo"
                ProductionEnv.debugLog(mTag, errorMsg)
                ProductionEnv.throwExceptForDebugging(IllegalArgumentException(errorMsg))
                // Both counters go back to zero, so the next play and end pair is compared from a
                // clean start.
                logPlayTimes = 0
                logEndTimes = 0
            }
        }
    }

    /**
     * The entry for the current play is deleted first, since that play reports its own stop or
     * error. Every remaining entry is reported as a play_stop with play_position -2 and then
     * deleted; a null query result reports nothing.
     */
    private fun reportPendingPlayStops() {
        reportHelper.deleteByUrl(mPlayInfo)
        reportHelper.queryAll()?.forEach {
            ReportPropertyBuilder()
                    .setEventName("VideoPlay")
                    .setAction("online_playback.play_stop")
                    .setProperty("player_style", it.playerStyle.toString())
                    .setProperty("player_info", it.playerInfo)
                    .setProperty("content_url", it.videoUrl)
                    .setProperty("position_source", it.positionSource)
                    .setProperty("play_position", -2)
                    .setNotBlankProperty("refer_url", it.videoDetailInfo?.referUrl)
                    .setNotBlankProperty("query", it.videoDetailInfo?.query)
                    .setNotBlankProperty("card_pos", it.videoDetailInfo?.cardPosition)
                    .let { event ->
                        mSensorsTracker.report(event)
                        reportHelper.deleteByUrl(it)
                    }
        }
    }

    /**
     * Returns the bucket label as text for the milliseconds since startTimeMillis.
     */
    private fun getElapsedTimeMS(): String {
        val costTime = SystemClock.elapsedRealtime() - mPlayInfo.startTimeMillis
        val mTimeBucket = BucketLookup.bucketFor(costTime)
        return mTimeBucket.toString()
    }

    /**
     * Integer division gives whole seconds: 12500 ms becomes 12.
     */
    private fun getStayDurationSeconds(): Long {
        return (SystemClock.elapsedRealtime() - mPlayInfo.startTimeMillis) / 1000
    }

    private fun getElapsedTimeMillis(): Long {
        return SystemClock.elapsedRealtime() - mPlayInfo.startTimeMillis
    }

    /**
     * Builds the properties every VideoPlay event shares. is_own_behavior is true only when the
     * logged-in uid equals the creator id, and false when nobody is logged in. music_id is added
     * only when background music is present.
     */
    private fun getPlayReportBuilder(action: String): ReportEvent {
        return ReportPropertyBuilder()
            .setEventName("VideoPlay")
            .setAction(action)
            .setProperty("player_info", mPlayer.getPlayerName())
            .setProperty("format_url", mPlayInfo.playUrl)
            .setProperty("quality", mPlayer.getCurrentQuality()?.alias)
            .setProperty("prebuffered_size", mPlayInfo.bufferedBytes)
            .setProperty("is_url_preresolved", mPlayInfo.isUrlParsed)
            .setProperty("has_buffered_target_size", mPlayInfo.isBufferCached)
            .setProperty("content_length", mPlayInfo.size)
            .setProperty("play_mode", if (mPlayInfo.autoPlay) "AUTO_PLAY" else "MANUAL_PLAY")
            .setProperty("player_style", mPlayInfo.playerStyle.toString())
            .setProperty("width", mPlayInfo.videoDetailInfo.ratioWidth)
            .setProperty("height", mPlayInfo.videoDetailInfo.ratioHeight)
            .setNotBlankProperty("preload_quality", mPlayInfo.preloadQuality)
            .setProperty("is_own_behavior", mUserManager.loginUidOf()?.let {
                 return@let it == mPlayInfo.videoDetailInfo?.creator?.id
            } ?: false)
            .also {
                mPlayInfo.videoDetailInfo.bgm?.let { bgm ->
                    it.setProperty("music_id", bgm.id)
                }
            }
    }

    /**
     * The ratio is a whole percentage: position 30000 of duration 120000 gives 25. The result of
     * the request is dropped.
     */
    private fun reportWatchProgress() {
        val video = mPlayInfo.videoDetailInfo ?: return
        val currentPosition = mPlayer.getCurrentPosition()
        val duration = mPlayer.getDuration()
        if (currentPosition > 0 && duration > 0) {
            val ratio = (currentPosition * 100 / duration).toInt()
            mAnalyticsApiService.reportPlay(
                video.videoId,
                video.feedSourceId,
                video.specialId,
                video.videoUrl,
                video.pos,
                currentPosition,
                ratio,
                video.meta?.let { MetaParser.parse(it) }
            ).subscribeOn(MainThreadHandler.scheduler)
                .subscribe(EmptyAction1.instance<Any>())
        }
    }

    /**
     * Uses the video detail duration when there is one and the player duration otherwise. At
     * position 125000 with a durationMillis of 120000, the value returned is 120000.
     */
    private fun getPlayPosition(player: IPlayer, mPlayInfo: VideoPlayInfo): Long {
        val duration = mPlayInfo.videoDetailInfo?.durationMillis ?: player.getDuration()
        // The current position is capped at the known duration
        val playPosition = if (player.getCurrentPosition() <= duration) {
            player.getCurrentPosition()
        } else {
            duration
        }
        return playPosition
    }

    /**
     * The new total is saved, then posted on the default EventBus as a PlayCountEvent.
     */
    private fun incrementOnlinePlayCount() {
        val newCount = mLocalConfig.getInt2("KEY_ONLINE_PLAY_COUNT") + 1
        mLocalConfig.putInt2("KEY_ONLINE_PLAY_COUNT", newCount)
        EventBus.getDefault().post(PlayCountEvent(newCount))
    }

    /**
     * These counters are shared by every logger in the process, and each read or write of them
     * here happens inside synchronized(Companion).
     */
    companion object {

        private var logPlayTimes = 0
        private var logEndTimes = 0
    }
}
