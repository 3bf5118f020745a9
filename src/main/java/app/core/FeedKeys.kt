package app.core

import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.VideoCardData

/**
 * The key that tells a card's item apart in a feed: its video's key, else its action, else its
 * card id.
 */
fun Card.feedKey(): String =
    (data as? VideoCardData)?.videoInfo?.key ?: action ?: cardId.toString()
