/*
 * Records per-video play state through the DAO as read-modify-write steps on the calling worker
 * thread, and keeps an in-memory key-value cache with optional expiry. Starting a video creates
 * its row if it is absent. The stop and count updates act only on rows that already exist, so
 * updates made before a first start are dropped.
 */
package app.core

import androidx.annotation.WorkerThread
import java.util.concurrent.ConcurrentHashMap

class PlayedVideoRepository(private val playedVideoDao: PlayedVideoDao) : PlayedVideoRecorder {
    /**
     * The REPLACE insert writes back the whole row, so the earlier count and stop time carry over.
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

    // The recorder's key-value values live as long as the process; an Int put with a ttl is
    // dropped once ttl milliseconds have passed. No caller reads them yet.
    private val values = ConcurrentHashMap<String, Any>()
    private val expiries = ConcurrentHashMap<String, Long>()

    /**
     * Expiry is checked lazily on read: an entry whose deadline has passed is removed at that
     * point, so the read returns null.
     */
    private fun value(key: String): Any? {
        val expiry = expiries[key]
        if (expiry != null && expiry <= System.currentTimeMillis()) {
            values.remove(key)
            expiries.remove(key)
        }
        return values[key]
    }

    /** The id of the video played last, as getLastPlayedVideoId. */
    @WorkerThread
    override fun getString(): String? = getLastPlayedVideoId()

    /**
     * A value that is missing, expired or not an Int reads as 0.
     */
    override fun getInt(key: String): Int = value(key) as? Int ?: 0

    override fun getLong(key: String): Long? = value(key) as? Long

    /**
     * Clears any earlier ttl, so a plain put never expires.
     */
    override fun putInt(key: String, value: Int) {
        expiries.remove(key)
        values[key] = value
    }

    override fun putLong(key: String, value: Long) {
        expiries.remove(key)
        values[key] = value
    }

    /**
     * With a ttl of 5000 set at time T, reads from T+5000 onward see no value.
     */
    override fun putIntWithTtl(key: String, value: Int, ttl: Long) {
        values[key] = value
        expiries[key] = System.currentTimeMillis() + ttl
    }
}
