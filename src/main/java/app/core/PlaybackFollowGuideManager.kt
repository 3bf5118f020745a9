/*
 * Decides whether to show a prompt to follow a video's creator during playback, and records each
 * prompt shown. loadDetail first runs in-memory checks on the calling thread: the remote switch,
 * the creator, the follow state, login, ownership, playback position, followed count and the
 * new-user period. It returns false at the first check that fails. The remaining checks read
 * storage on the io scheduler: earlier prompts for this creator, the total, daily and weekly
 * prompt caps, stored follow state and the recent play count. Within this class, only preload adds
 * the FollowGuideRecord rows that those cap queries count.
 */
package app.core

import androidx.annotation.WorkerThread
import com.qualevik.premium.feature.follow.guide.entities.FollowGuideRecord
import com.qualevik.premium.feature.follow.guide.entities.PlaybackFollowGuideConfig
import com.alvatix.exoplayer.impl.VideoDetailInfo
import com.alvatix.util.ProductionEnv
import rx.Observable
import rx.schedulers.Schedulers

class PlaybackFollowGuideManager(
    private val playbackHistoryRepository: PlaybackHistoryStore,
    private val followRecordRepository: FollowRecordStore,
    private val followGuideRecordDao: FollowGuideRecordDao,
    private val localConfig: ConfigStore,
    private val remoteSwitch: FlagStore,
    private val remoteConfig: RemoteConfigReader,
    private val userManager: UserManager,
    private val followController: AccountBinder
) : VideoDetailLoader2 {

    /**
     * Read on first use and kept for the life of the instance, so later changes to the remote
     * switch are not seen by this instance.
     */
    private val isFeatureEnabledLazy: Boolean by lazy {
        remoteSwitch.contains(KEY_ENABLE_PLAYBACK_FOLLOW_GUIDE)
    }

    /**
     * Passes defaultConfig() as the fallback object and is cached on first use, like the switch.
     */
    private val guideConfigLazy: PlaybackFollowGuideConfig by lazy {
        remoteConfig.getObjectOrDefault(
            KEY_PLAYBACK_FOLLOW_GUIDE_CONFIG,
            PlaybackFollowGuideConfig::class.java,
            PlaybackFollowGuideConfig.defaultConfig()
        )
    }

    /**
     * Emits true only when every check passes. Each rejection emits false and writes a debug log
     * line naming the reason.
     */
    override fun loadDetail(
        video: VideoDetailInfo,
        position: Long
    ): Observable<Boolean?> {
        if (!isFeatureEnabled()) {
            ProductionEnv.debugLog(TAG, "Feature disable")
            return Observable.just(false)
        }

        val creator = video.creator ?: run {
            ProductionEnv.throwExceptForDebugging(
                IllegalStateException("Video's creator can't be Null")
            )
            return Observable.just(false)
        }

        if (FollowReporter.isFollowing(creator.id, followController, creator.followed)) {
            ProductionEnv.debugLog(TAG, "You had followed the video owner")
            return Observable.just(false)
        }

        val userProfile = userManager.userInfo ?: run {
            ProductionEnv.debugLog(TAG, "You are visitor")
            return Observable.just(false)
        }

        if (userProfile.userId == creator.id) {
            ProductionEnv.debugLog(TAG, "You are the video owner")
            return Observable.just(false)
        }

        // Position is compared as a fraction of duration. For example, position 30,000 of 60,000
        // ms gives 0.5, which fails a minimum of 0.6.
        if (position.toFloat() / video.durationMillis < guideConfig.minShowGuidePositionPercent) {
            ProductionEnv.debugLog(TAG, "Position percent lower than minShowGuidePositionPercent. position: $position")
            return Observable.just(false)
        }

        // Only users following between 1 and maxFollowedCount accounts, inclusive, pass. With a
        // max of 50, counts of 0 and 51 both return false.
        if (userProfile.followedCount <= 0 || userProfile.followedCount > guideConfig.maxFollowedCount) {
            ProductionEnv.debugLog(TAG, "Your followCount is not coincident")
            return Observable.just(false)
        }

        // -1 is the default when no first-login time is stored, and only a positive value applies
        // the protection window. With newUserProtectDay 3, the window lasts 259,200,000 ms after
        // first login.
        val firstLoginTime = localConfig.getLong2(KEY_FIRST_LOGIN_TIME, -1)
        if (firstLoginTime > 0 && System.currentTimeMillis() - firstLoginTime < guideConfig.newUserProtectDay * MILLIS_PER_DAY) {
            ProductionEnv.debugLog(TAG, "You is in new user protection period")
            return Observable.just(false)
        }

        // The storage checks are deferred into the callable, so they run on the io scheduler at
        // subscription and not on the caller's thread.
        return Observable.fromCallable {
            if (hasShownGuide(creator.id)) {
                ProductionEnv.debugLog(TAG, "This one had shown guide")
                return@fromCallable false
            }

            if (hasOverMaxGuideShownCount()) {
                ProductionEnv.debugLog(TAG, "hasOverMaxGuideShownCount")
                return@fromCallable false
            }

            if (hasOverMaxGuideShownCountPerDay()) {
                ProductionEnv.debugLog(TAG, "hasOverMaxGuideShownCountPerDay")
                return@fromCallable false
            }

            if (hasOverMaxGuideShownCountPerWeek()) {
                ProductionEnv.debugLog(TAG, "hasOverMaxGuideShownCountPerWeek")
                return@fromCallable false
            }

            // Checks the follow state kept in followRecordRepository, in addition to the earlier
            // in-memory check through FollowReporter.
            if (followRecordRepository.isFollowing(creator.id)) {
                ProductionEnv.debugLog(TAG, "hasFollowTargetSync")
                return@fromCallable false
            }

            // Counts plays of this creator's videos within the last dayRange days that reached
            // minPlayedPositionPercent. The current videoId is passed along with the creator id.
            val playedCount = playbackHistoryRepository.countRecentPlays(
                creator.id,
                video.videoId,
                guideConfig.minPlayedPositionPercent,
                System.currentTimeMillis() - guideConfig.dayRange * MILLIS_PER_DAY
            )
            ProductionEnv.debugLog(TAG, "playedCount: $playedCount")

            // The threshold is one below minPlayedCount. With minPlayedCount 3, a playedCount of 2
            // already passes.
            return@fromCallable playedCount >= guideConfig.minPlayedCount - 1
        }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Inserts a row stamped now for this login user and creator. These rows feed hasShownGuide and
     * the three cap checks. Visitors, and users whose userId is null, write nothing.
     */
    override fun preload(video: VideoDetailInfo) {
        if (!isFeatureEnabled()) return
        val creator = video.creator ?: run {
            ProductionEnv.throwExceptForDebugging(
                IllegalStateException("Video's creator can't be Null")
            )
            return
        }

        val userProfile = userManager.userInfo ?: return
        val finalLoginUserId = userProfile.userId ?: return

        Observable
            .fromCallable {
                followGuideRecordDao.insertRecord(
                    FollowGuideRecord(
                        finalLoginUserId,
                        creator.id,
                        System.currentTimeMillis()
                    )
                )
            }
            .subscribeOn(Schedulers.io())
            .subsSilently()
    }

    @WorkerThread
    private fun hasShownGuide(targetUserId: String): Boolean {
        // With no login uid this returns false, so a missing uid never blocks the guide. The same
        // holds for the three cap checks below.
        val finalLoginUserId = userManager.loginUidOf() ?: return false
        return followGuideRecordDao.countRecordsForTarget(finalLoginUserId, targetUserId) > 0
    }

    @WorkerThread
    private fun hasOverMaxGuideShownCount(): Boolean {
        val finalLoginUserId = userManager.loginUidOf() ?: return false
        // Counts every prompt ever recorded for this login user, with no time window.
        return followGuideRecordDao.countRecords(finalLoginUserId) >= guideConfig.maxGuideShownCount
    }

    @WorkerThread
    private fun hasOverMaxGuideShownCountPerDay(): Boolean {
        val finalLoginUserId = userManager.loginUidOf() ?: return false
        // A rolling 24-hour window ending now, not a calendar day.
        val minDate = System.currentTimeMillis() - MILLIS_PER_DAY
        return followGuideRecordDao.countRecordsSince(finalLoginUserId, minDate) >= guideConfig.maxGuideShownCountPerDay
    }

    @WorkerThread
    private fun hasOverMaxGuideShownCountPerWeek(): Boolean {
        val finalLoginUserId = userManager.loginUidOf() ?: return false
        // A rolling 7-day window ending now, independent of the daily window.
        val minDate = System.currentTimeMillis() - MILLIS_PER_WEEK
        return followGuideRecordDao.countRecordsSince(finalLoginUserId, minDate) >= guideConfig.maxGuideShownCountPerWeek
    }

    private fun isFeatureEnabled(): Boolean {
        return isFeatureEnabledLazy
    }

    private val guideConfig: PlaybackFollowGuideConfig
        get() = guideConfigLazy

    companion object {
        private const val TAG = "PlaybackFollowGuideManager"

        private const val KEY_ENABLE_PLAYBACK_FOLLOW_GUIDE = "KEY_ENABLE_PLAYBACK_FOLLOW_GUIDE"
        private const val KEY_PLAYBACK_FOLLOW_GUIDE_CONFIG = "KEY_PLAYBACK_FOLLOW_GUIDE_CONFIG"
        private const val KEY_FIRST_LOGIN_TIME = "KEY_FIRST_LOGIN_TIME"

        /**
         * 86,400,000 ms, which makes the week 604,800,000 ms.
         */
        private const val MILLIS_PER_DAY = 24 * 60 * 60 * 1000L
        private const val MILLIS_PER_WEEK = MILLIS_PER_DAY * 7
    }
}
