package app.core

import com.landatec.em.api.proto.FavoriteItem
import android.content.Intent
import com.alvatix.exoplayer.impl.VideoDetailInfo
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.VideoCardData

/**
 * Turns a video into the card that shows it in a mixed list: the video rides along as the card's
 * data, its detail page is the card's action, its translated title the translation line (70004).
 */
object CardMapper {

    /**
     * sourceClickable gives the card the creator's icon and name (20023, 20024); notInterestedEnable
     * lets the menu offer "not interested" (20019).
     */
    @JvmStatic
    fun toCard(info: VideoDetailInfo, cardId: Int, sourceClickable: Boolean, notInterestedEnable: Boolean): Card {
        val builder = CardBuilder.create()
            .setId(cardId)
            .setAction(IntentFactory.createVideoIntent(info, false).toUri(Intent.URI_INTENT_SCHEME))
            .addStringAnnotation(20001, info.title)
            .addStringAnnotation(70004, info.translatedTitle)
            .addStringAnnotation(20002, info.cover)
            .setExtra(VideoCardData(info))
        if (sourceClickable && info.creator != null) {
            builder.addStringAnnotation(20023, info.creator.avatar)
                .addStringAnnotation(20024, info.creator.name)
        }
        if (notInterestedEnable) {
            builder.addBooleanAnnotation(20019, true)
        }
        return builder.build()
    }

    /** The video as an item of the favourite API: its id, under its key. */
    @JvmStatic
    fun toFavoriteItem(info: VideoDetailInfo): FavoriteItem = FavoriteItem(info.videoId, info.key)
}
