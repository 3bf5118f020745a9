/*
 * Backs a search suggestion dropdown with two sections held in one SuggestionsCombined: history
 * entries first, then remote associative suggestions. Callers push new data through
 * updateSuggestions, which also stores the typed query used to colour matching text. Positions
 * below historyCount map into the history list, and later positions map into the associative list
 * offset by historyCount. This split decides getItem, the view type and the layout that getView
 * inflates. History rows have a delete button that drops the row locally and asks the injected
 * handler to remove the query. The filter never narrows anything and only triggers a refresh.
 */
package app.core

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import com.qualevik.premium.feature.search.ui.view.SearchSuggestionTextView
import com.alvatix.util.ProductionEnv
import com.vstatus.premium.R

import javax.inject.Inject

import rx.android.schedulers.AndroidSchedulers

class SuggestionsAdapter(context: Context) : BaseAdapter(), Filterable {


    interface SuggestionsInjector {
        fun inject(suggestionsAdapter: SuggestionsAdapter)
    }

    @Inject
    lateinit var searchHistoryManager: ActionHandler
    /**
     * Last typed text. When it is null, no highlighting is applied.
     */
    private var query: String? = null
    /**
     * When this is null the list is empty: the count is 0 and there are no items or views.
     */
    private var suggestions: SuggestionsCombined? = null
    /**
     * When set, each row's touch events are passed to it.
     */
    private var listener: SearchSuggestionTextView.TouchListener? = null

    init {
        (ServiceLocator.getService<Any>(context) as SuggestionsInjector).inject(this)
    }

    fun setListener(listener: SearchSuggestionTextView.TouchListener) {
        this.listener = listener
    }

    /**
     * Replaces the data and the query together and redraws. Passing null data empties the list.
     */
    fun updateSuggestions(suggestionsCombined: SuggestionsCombined?, query: String?) {
        this.query = query
        suggestions = suggestionsCombined
        notifyDataSetChanged()
    }

    /**
     * True only for the leading history block. With historyCount 3, positions 0 to 2 are history
     * and positions 3 and above are not.
     */
    fun isHistoryPosition(position: Int): Boolean {
        return suggestions != null && suggestions!!.historyCount > 0 && position < suggestions!!.historyCount
    }

    /**
     * Changes only the in-memory list. The persisted history is removed separately by the delete
     * click handler in getView.
     */
    private fun removeHistory(position: Int) {
        if (isHistoryPosition(position)) {
            ProductionEnv.debugLog(TAG, "removeHistory")
            if (suggestions != null && suggestions!!.historySuggestions != null) {
                suggestions!!.historySuggestions!!.removeAt(position)
            }

            notifyDataSetChanged()
        }
    }

    /**
     * The total comes from SuggestionsCombined itself, not from the sizes of the two lists.
     */
    override fun getCount(): Int {
        return suggestions?.totalCount ?: 0
    }

    override fun getItem(position: Int): Any? {
        if (suggestions == null) {
            return null
        }
        var result: String? = null
        val historyCount = suggestions!!.historyCount
        val associativeSize = suggestions!!.associativeCount
        // With 2 history and 3 associative entries, position 3 maps to associative index 1, and
        // position 5 or higher returns null.
        if (position < historyCount) {
            if (suggestions != null && suggestions!!.historySuggestions != null) {
                result = suggestions!!.historySuggestions!![position]
            }
        } else if (position < historyCount + associativeSize) {

            if (suggestions != null && suggestions!!.associativeSuggestions != null) {
                result = suggestions!!.associativeSuggestions!![position - historyCount]
            }

        }
        return result
    }

    /**
     * Position doubles as the id, so an id points to a different entry after the data changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Two view types let ListView recycle history and remote rows separately, so a reused
     * convertView already has the matching layout.
     */
    override fun getViewTypeCount(): Int {
        return 2
    }

    /**
     * Returns 1 for history and 0 for remote. Values must stay below getViewTypeCount.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isHistoryPosition(position)) 1 else 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        // Guards against calls made before data arrives or with a position past totalCount.
        if (suggestions == null || position >= count) {
            return null
        }
        if (getItemViewType(position) == 1) { // History
            if (convertView == null) { // Inflate new view
                convertView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_suggestion_history, parent, false)
            } // else Reuse convertView

            // The history index equals the position because history rows come first.
            val suggestion = suggestions!!.historySuggestions!![position]

            // The listener is replaced on every bind, so a recycled row deletes the entry it shows
            // now, using the position and text captured here.
            convertView!!.findViewById<View>(R.id.history_delete).setOnClickListener {
                removeHistory(position)
                searchHistoryManager.removeQuery(suggestion).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { })
            }
            val nameView = convertView.findViewById<TextView>(R.id.name)
            // A null result means there is no query or no match, so the plain text is shown.
            val highlighted = highlightMatch(convertView.context, query, suggestion)
            nameView.text = highlighted ?: suggestion
        } else { // Remote suggestion
            if (convertView == null) { // Inflate new view
                convertView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_suggestion_remote, parent, false)
            } // else Reuse convertView

            // Subtracts historyCount: with 2 history rows, position 4 reads associative index 2.
            val remoteSuggestion = suggestions!!.associativeSuggestions!![position - suggestions!!.historyCount]

            val remoteSuggestionView = convertView!!.findViewById<TextView>(R.id.name)
            val highlighted = highlightMatch(convertView.context, query, remoteSuggestion)
            remoteSuggestionView.text = highlighted ?: remoteSuggestion
        }

        // The listener is read at touch time, so one set after binding still applies. Without a
        // listener the event is not consumed.
        convertView!!.setOnTouchListener { v, event -> if (listener != null) listener!!.onTouch(v, event) else false }
        return convertView
    }


    /**
     * Colours only the first, case-sensitive occurrence of query. For query "ca" in "scary", the
     * span covers indices 1 to 3.
     */
    private fun highlightMatch(context: Context, query: String?, suggestion: String): SpannableString? {
        if (query == null) {
            return null
        }
        val matchIndex = suggestion.indexOf(query)
        if (matchIndex == -1) {
            return null
        }
        val highLightedString = SpannableString(suggestion)
        // INCLUSIVE_EXCLUSIVE means text inserted at the span's start is coloured, but text
        // inserted at its end is not.
        highLightedString.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.text_accent_color)),
            matchIndex,
            matchIndex + query.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return highLightedString
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Ignores the constraint and concatenates all history entries, then all associative
             * entries, so the count equals the two list sizes combined.
             */
            override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
                ProductionEnv.debugLog(TAG, "performFiltering constraint =$constraint")
                val filterResults = Filter.FilterResults()
                val displayList = ArrayList<String>()
                if (suggestions != null && suggestions!!.historySuggestions != null) { // We dont filter history suggestions, so add all
                    displayList.addAll(suggestions!!.historySuggestions!!)
                }
                if (suggestions != null && suggestions!!.associativeSuggestions != null) { // We don't filter remote suggestions
                    displayList.addAll(suggestions!!.associativeSuggestions!!)
                }
                filterResults.values = displayList
                filterResults.count = displayList.size
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults?) {
                ProductionEnv.debugLog(TAG, "publishResults filterResults count =" + results?.count)
                // A non-empty result redraws the list. An empty or null result marks the data
                // invalid instead.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged()
                } else {
                    notifyDataSetInvalidated()
                }
            }
        }
    }

    companion object {
        private val TAG = SuggestionsAdapter::class.java.simpleName
    }
}
