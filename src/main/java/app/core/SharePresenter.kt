package app.core

import com.qualevik.premium.core.mixed_list.core.entity.Card

/**
 * Shares a card. Returns true when the share sheet was shown; only then does it take [listener]
 * over and tell it when the sheet goes away.
 */
interface SharePresenter {
    fun share(card: Card, listener: ShareDismissListener? = null): Boolean
}
