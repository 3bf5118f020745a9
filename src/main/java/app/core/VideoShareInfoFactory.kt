package app.core

import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.VideoCardData
import com.qualevik.premium.core.mixed_list.feature.share.business.VideoShareInfo

/**
 * Builds the share info of a video card; null for a card that holds no video.
 */
object VideoShareInfoFactory {

    @JvmStatic
    fun create(card: Card): VideoShareInfo? {
        val video = (card.data as? VideoCardData)?.videoInfo ?: return null
        return VideoShareInfo().apply {
            videoId = video.videoId
            videoUrl = video.videoUrl
            title = video.title
            coverUrl = video.cover
            positionSource = CardUtils.getPositionSource(card)
            reportMeta = video.meta
        }
    }
}
