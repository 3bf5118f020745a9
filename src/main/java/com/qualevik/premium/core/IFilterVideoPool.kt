package com.qualevik.premium.core

/**
 * The videos the user has already seen, by how they were seen, so lists can leave them out.
 */
interface IFilterVideoPool {
    enum class Type {
        EXPOSURE,
        VIDEO_PLAY
    }

    fun addVideo(videoId: String, type: Type)

    fun containsVideo(videoId: String): Boolean
}
