package app.core

/** A quality a video can play in, by its alias such as "720p". */
open class VideoQuality(val alias: String) {

    fun isSameQuality(other: VideoQuality?): Boolean = other != null && alias == other.alias

    override fun equals(other: Any?): Boolean = other is VideoQuality && alias == other.alias

    override fun hashCode(): Int = alias.hashCode()

    override fun toString(): String = "VideoQuality($alias)"
}
