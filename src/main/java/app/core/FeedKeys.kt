package app.core

import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.VideoCardData

/**
 * The key that tells a card's item apart in a feed: its video's key, else the video id the server
 * names (as a video's key is its id), else its action, else its card id.
 */
fun Card.feedKey(): String =
    (data as? VideoCardData)?.videoInfo?.key
        ?: CardUtils.getNumericId(this).takeIf { it > 0 }?.toString()
        ?: action ?: cardId.toString()
