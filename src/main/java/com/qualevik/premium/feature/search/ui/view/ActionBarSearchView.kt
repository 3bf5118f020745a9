/*
 * Lays the text field and the close icon side by side in one horizontal row, centered vertically.
 * Both listener fields start null and stay so until set, so a search key or a close tap before
 * then does nothing.
 */
package com.qualevik.premium.feature.search.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * The search box of the action bar: the suggestion text field, and a close button beside it. The
 * keyboard's search action hands the typed query to the search listener; the close button calls
 * the close listener.
 */
class ActionBarSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnCloseListener {
        fun onClose()
    }

    interface OnSearchListener {
        fun onSearch(query: String)
    }

    /**
     * Public, so code outside this view can set the field's text and listeners directly.
     */
    val searchTextView = SearchSuggestionTextView(context)

    private val closeView = ImageView(context)

    private var onCloseListener: OnCloseListener? = null
    private var onSearchListener: OnSearchListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        searchTextView.setSingleLine()
        searchTextView.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // Only the keyboard's search action is taken; returning false for any other action leaves
        // it to the field's default handling. The raw text is passed as typed, untrimmed and
        // possibly empty.
        searchTextView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return@setOnEditorActionListener false
            }
            onSearchListener?.onSearch(searchTextView.text.toString())
            true
        }
        // Width 0 with weight 1 gives the field all the width the close icon leaves.
        addView(searchTextView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        closeView.setOnClickListener { onCloseListener?.onClose() }
        addView(closeView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Passing null removes the listener, after which close taps are ignored.
     */
    fun setOnCloseListener(listener: OnCloseListener?) {
        onCloseListener = listener
    }

    fun setOnSearchListener(listener: OnSearchListener?) {
        onSearchListener = listener
    }
}
