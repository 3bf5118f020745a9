package app.core

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.alvatix.exoplayer.impl.VideoDetailInfo
import com.landatec.em.api.proto.Video
import com.qualevik.repository.video.entities.VideoInfo

/**
 * Reads the video a template shows as its case (the JSON of a VideoInfo with its formats), and
 * turns a server video into the detail info that video cards and the player take.
 */
object VideoDetailMapper {

    private val gson = Gson()

    /** Null when the text is no VideoInfo. */
    fun toVideoInfo(video: String): VideoInfo? = try {
        gson.fromJson(video, VideoInfo::class.java)
    } catch (e: JsonParseException) {
        null
    }

    /**
     * The video keeps its own title, its translated title (when it was translated) goes along; pos
     * and videoSourceFlag say where the list came from, for reports and the player.
     */
    fun toVideoDetailInfo(video: Video, pos: String, videoSourceFlag: String): VideoDetailInfo {
        val info = VideoDetailInfo()
        info.videoId = video.id?.toString()
        info.key = info.videoId
        info.title = video.title
        info.translatedTitle = video.translated_title
        info.videoUrl = video.url
        info.cover = video.cover?.large ?: video.cover?.small
        video.user?.let {
            info.creator = it.toUserInfo()
            info.author = it.nickname
            info.setCreatorId(it.id)
        }
        if (video.meta_data.isNotEmpty()) {
            info.meta = gson.toJson(video.meta_data)
        }
        info.pos = pos
        info.mVideoSourceFlag = videoSourceFlag
        return info
    }
}
