/*
 * Data class event holding a list of Cards, compared by list contents.
 */
package app.core

import com.qualevik.premium.core.mixed_list.core.entity.Card

data class RemoveUGCVideoEvent(val cardList: List<Card>)
