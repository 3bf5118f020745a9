/*
 * A card view holder that passes fragment, view and click listener straight to BaseCardViewHolder
 * and adds one injected field.
 */
package com.qualevik.premium.feature.search.ui.viewholder

import android.view.View
import app.core.ActionHandler
import app.core.BaseCardViewHolder
import app.core.CardClickListener
import com.trello.rxlifecycle.components.RxFragment
import javax.inject.Inject

/**
 * Card holding the search history rows.
 */
class SearchHistoryContainerViewHolder(fragment: RxFragment, view: View, listener: CardClickListener) :
    BaseCardViewHolder(fragment, view, listener) {

    /**
     * lateinit: reading it before injection throws.
     */
    @Inject
    lateinit var actionHandler: ActionHandler
}
