/*
 * Contract for a key-value store of playback state: plain int and long entries, one of them with a
 * time-to-live, plus per-video play counts, start and stop times, and the last played video id.
 */
package app.core

interface PlayedVideoRecorder {
    fun getString():String?
    fun getInt(key: String): Int
    fun getLong(key: String): Long?
    fun putInt(key: String, value: Int)
    fun putLong(key: String, value: Long)
    fun putIntWithTtl(key: String, value: Int, ttl: Long)
    fun updateLastStartTime(videoId: String, startTime: Long)
    fun updatePlayedState(videoId: String, playedCount: Int, time: Long)
    fun setPlayedCount(videoId: String, playedCount: Int)
    fun getPlayedCount(videoId: String): Int
    fun getLastStopTime(videoId: String): Long?
    fun getLastPlayedVideoId(): String?
}
