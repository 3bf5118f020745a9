/*
 * A card holder that shows no card data and only wires a clear button. Tapping the button opens a
 * confirmation dialog, and choosing yes clears the search history through the injected handler.
 * Dependencies are injected in init by casting the service locator's object to ClearCardInjector,
 * so that object must implement it.
 */
package app.core

import android.view.View

import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.trello.rxlifecycle.components.RxFragment
import com.vstatus.premium.R

import javax.inject.Inject

import rx.android.schedulers.AndroidSchedulers

class SearchBlock(fragment: RxFragment, view: View, listener: CardClickListener) :
    BaseCardViewHolder(fragment, view, listener) {
    interface ClearCardInjector {
        fun inject(holder: SearchBlock)
    }

    @Inject
    internal lateinit var searchHistoryManager: ActionHandler

    init {
        (ServiceLocator.getService<Any>(getContext()) as ClearCardInjector).inject(this)
    }

    /**
     * Binds nothing, because the block's behaviour is set up entirely in findViews.
     */
    override fun bindCard(card: Card?) {}
    override fun findViews(position: Int, view: View?) {
        // A null view, or a layout without clearBtn, leaves the button unwired and nothing
        // happens.
        if (view != null) {
            val btn = view.findViewById<View>(R.id.clearBtn)
            if (btn != null) {
                btn.setOnClickListener(View.OnClickListener {
                    val context = fragment.context
                    // The dialog uses the fragment's current context at tap time. Choosing no just
                    // closes the dialog.
                    BaseDialog.DialogBuilder(context)
                        .setTitle(com.brarofen.base.R.string.clear_histories_tips_title)
                        .setPositiveButton(com.brarofen.base.R.string.yes) { _, _ ->
                            searchHistoryManager.clearHistory()
                                .observeOn(AndroidSchedulers.mainThread()).subscribe()
                        }.setNegativeButton(com.brarofen.base.R.string.no, null).show()
                })
            }
        }
    }
}
