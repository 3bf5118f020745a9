package app.core

interface PlayedVideoRecorder {
    /**
     * Only getLong declares a nullable result; getInt must return some Int.
     */
    fun getString():String?
    fun getInt(key: String): Int
    fun getLong(key: String): Long?
    fun putInt(key: String, value: Int)
    fun putLong(key: String, value: Long)
    fun putIntWithTtl(key: String, value: Int, ttl: Long)
}
