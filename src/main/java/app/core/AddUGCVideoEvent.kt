/*
 * Data class event holding a single Card; equality compares that card.
 */
package app.core

import com.qualevik.premium.core.mixed_list.core.entity.Card

data class AddUGCVideoEvent(val card: Card)
