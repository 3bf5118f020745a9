package com.qualevik.premium.feature.search.ui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import app.core.ActionHandler
import javax.inject.Inject

/**
 * The search field of the action bar. Each change of the text asks the listener for suggestions
 * of the new query; touches on the dropdown's rows go to the dropdown touch listener.
 */
class SearchSuggestionTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatAutoCompleteTextView(context, attrs) {

    interface Injector {
        fun injectSearchSuggestionView(view: SearchSuggestionTextView)
    }

    interface OnDropdownTouchListener {
        fun onDropdownTouch(view: View, event: MotionEvent): Boolean
    }

    interface OnRequestSuggestionListener {
        fun onRequestSuggestion(query: String)
    }

    interface TouchListener {
        fun onTouch(v: View, event: MotionEvent): Boolean
    }

    @Inject
    lateinit var actionHandler: ActionHandler

    private var dropdownTouchListener: OnDropdownTouchListener? = null
    private var requestSuggestionListener: OnRequestSuggestionListener? = null

    /** Handed to the suggestion rows, so their touches reach the dropdown touch listener. */
    val rowTouchListener = object : TouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean =
            dropdownTouchListener?.onDropdownTouch(v, event) ?: false
    }

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (isEnabled) {
                    requestSuggestionListener?.onRequestSuggestion(s?.toString().orEmpty())
                }
            }
        })
    }

    fun setOnDropdownTouchListener(listener: OnDropdownTouchListener?) {
        dropdownTouchListener = listener
    }

    fun setOnRequestSuggestionListener(listener: OnRequestSuggestionListener?) {
        requestSuggestionListener = listener
    }

    fun setSearchEnabled(isEnabled: Boolean) {
        this.isEnabled = isEnabled
    }
}
