package app.core

/**
 * Points a card holder's card at another action (an intent URI): the adapter's card is replaced
 * by one with the new action and the holder binds it, so its next click goes there.
 */
class ActionNavigator private constructor(private val holder: BaseCardViewHolder) {

    private var action: String? = null

    fun action(action: String?): ActionNavigator {
        this.action = action
        return this
    }

    fun start() {
        val card = holder.card ?: return
        val updated = card.newBuilder().action(action).build()
        val cards = holder.adapter?.cards
        val index = cards?.indexOf(card) ?: -1
        if (cards != null && index >= 0) {
            cards[index] = updated
        }
        holder.bindCard(updated)
    }

    companion object {
        @JvmStatic
        fun from(holder: BaseCardViewHolder): ActionNavigator = ActionNavigator(holder)
    }
}
