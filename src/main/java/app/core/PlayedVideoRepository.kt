package app.core

import androidx.annotation.WorkerThread

class PlayedVideoRepository(private val playedVideoDao: PlayedVideoDao) : PlayedVideoRecorder {
    /**
     * Creates the row with a played count of 0 if absent; otherwise keeps the count and stop time
     * and only moves the start time.
     */
    @WorkerThread
    override fun updateLastStartTime(videoId: String, startTime: Long) {
        (playedVideoDao.getPlayedVideo(videoId) ?: PlayedVideo(
            videoId,
            lastStartTime = startTime,
        )).apply {
            this.lastStartTime = startTime
        }.also {
            playedVideoDao.insert(it)
        }
    }

    @WorkerThread
    override fun updatePlayedState(videoId: String, playedCount: Int, time: Long) {
        // Does nothing when the video has no row yet, so updateLastStartTime must run first;
        // setPlayedCount behaves the same.
        playedVideoDao.getPlayedVideo(videoId)?.apply {
            this.playedCount = playedCount
            lastStopTime = time
        }?.also { playedVideoDao.insert(it) }
    }

    @WorkerThread
    override fun setPlayedCount(videoId: String, playedCount: Int) {
        playedVideoDao.getPlayedVideo(videoId)?.apply { this.playedCount = playedCount }
            ?.also { playedVideoDao.insert(it) }
    }

    @WorkerThread
    override fun getPlayedCount(videoId: String): Int {
        // Unknown videos count as 0 plays.
        return playedVideoDao.getPlayedVideo(videoId)?.playedCount ?: 0
    }

    @WorkerThread
    override fun getLastStopTime(videoId: String): Long? {
        return playedVideoDao.getPlayedVideo(videoId)?.lastStopTime
    }

    @WorkerThread
    override fun getLastPlayedVideoId(): String? {
        return playedVideoDao.getLastPlayed()?.vid
    }
}
