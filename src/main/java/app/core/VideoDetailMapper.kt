package app.core

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.qualevik.repository.video.entities.VideoInfo

/** Reads the video a template shows as its case: the JSON of a VideoInfo with its formats. */
object VideoDetailMapper {

    private val gson = Gson()

    /** Null when the text is no VideoInfo. */
    fun toVideoInfo(video: String): VideoInfo? = try {
        gson.fromJson(video, VideoInfo::class.java)
    } catch (e: JsonParseException) {
        null
    }
}
