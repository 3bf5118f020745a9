package app.core

import com.qualevik.premium.core.mixed_list.core.entity.Card

/** The cards that changed in a list of uploads, by key, and the cards added to it. */
interface UgcCardUpdate {
    val updateMap: HashMap<Int, Card>?

    val addCards: MutableList<Card>
}
