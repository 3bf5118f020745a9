/*
 * Stores one playback history row for each video info callback and counts recent plays for the
 * logged-in user. Inserts run in an Rx callable on the io scheduler, and each row is built from
 * the video, the current time and the logged-in user's profile avatar. Counts run synchronously
 * through the DAO.
 */
package app.core

import com.qualevik.premium.feature.history.entities.PlaybackHistory
import com.alvatix.exoplayer.impl.VideoDetailInfo
import rx.Observable
import rx.schedulers.Schedulers

class PlaybackHistoryRepository(
    private val userManager: UserManager,
    private val playbackHistoryDao: PlaybackHistoryDao
) : PlaybackHistoryStore {

    override fun onVideoInfo(video: VideoDetailInfo, position: Long, playedDuration: Long) {
        RxUtils.subscribeSafely(Observable.fromCallable {
            val videoId = video.videoId
            val videoUrl = video.videoUrl
            val creator = video.creator
            // A missing creator throws inside the callable, so the Observable ends with an error
            // and no row is inserted.
            val creatorId = creator?.id ?: throw IllegalArgumentException("Creator id is NULL")
            // The avatar comes from the logged-in user's profile and may be null.
            val creatorAvatar = userManager.getUserProfile()?.avatarUrl
            val currentTimeMillis = System.currentTimeMillis()
            // A duration that is null or not a whole number is stored as 0.
            playbackHistoryDao.insert(
                PlaybackHistory(
                    videoId,
                    videoUrl,
                    creatorId,
                    creatorAvatar,
                    currentTimeMillis,
                    position,
                    video.duration?.toLongOrNull() ?: 0L,
                    playedDuration
                )
            )
        }.subscribeOn(Schedulers.io()))
    }

    override fun countRecentPlays(
        videoOwnerId: String,
        distinctVideoId: String,
        minPlayedPositionPercent: Float,
        minOldDate: Long,
    ): Int {
        // With no logged-in user the id is null, and SQL equality with NULL matches no row, so the
        // count is 0.
        return playbackHistoryDao.countRecentHistory(
            loginUserId = userManager.loginUidOf(),
            videoOwnerId = videoOwnerId,
            distinctVideoId = distinctVideoId,
            minPlayedPositionPercent = minPlayedPositionPercent,
            minOldDate = minOldDate
        )
    }

}
