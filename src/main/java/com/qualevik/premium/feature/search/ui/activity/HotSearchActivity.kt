/*
 * Ties the action-bar search view to a suggestions adapter and a search manager. Typed text goes
 * through requestSuggestions into the dropdown. A submitted, picked or card-started query goes
 * through search into handleCardIntent, which adds it to the history before the base class handles
 * the intent. Dependencies are injected in onCreate before any view setup uses them.
 * suggestionRequest holds the one suggestion call in flight; each new query replaces it, and
 * onDestroy cancels it.
 */
package com.qualevik.premium.feature.search.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import app.core.ActionHandler
import app.core.ConfigStore
import app.core.HotSearchRepository
import app.core.IntentFactory
import app.core.RemoteConfigReader
import app.core.SearchViewProvider
import app.core.ServiceLocator
import app.core.SubscriberFactory
import app.core.SuggestionsAdapter
import com.alvatix.premium.activity.BaseMixedListActivity
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.feature.search.business.SearchConst
import com.qualevik.premium.feature.search.ui.fragment.HotSearchFragment
import com.qualevik.premium.feature.search.ui.view.ActionBarSearchManager
import com.qualevik.premium.feature.search.ui.view.ActionBarSearchView
import com.qualevik.premium.feature.search.ui.view.SearchSuggestionTextView
import com.vstatus.premium.R
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/**
 * The search screen, opened by AppNavigator and PugcUriRouter: the search bar in the action bar,
 * with the history and associative suggestions of what is typed in its dropdown, and the history
 * and recommended words (HotSearchFragment) below. A search (typed, picked or a card's) is stored in
 * the history and opens its results; the "query" extra fills the bar.
 */
class HotSearchActivity : BaseMixedListActivity(), SearchViewProvider {

    interface Injector {
        fun injectHotSearchActivity(activity: HotSearchActivity)
    }

    @Inject
    lateinit var hotSearchRepository: HotSearchRepository

    @Inject
    lateinit var remoteConfig: RemoteConfigReader

    @Inject
    lateinit var actionHandler: ActionHandler

    @Inject
    lateinit var configStore: ConfigStore

    override val searchView: ActionBarSearchView by lazy { ActionBarSearchView(this) }

    lateinit var suggestionsAdapter: SuggestionsAdapter
        private set

    private lateinit var searchManager: ActionBarSearchManager
    private var suggestionRequest: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService<Any>(this) as Injector).injectHotSearchActivity(this)
        setContentView(R.layout.activity_hot_search)
        setSupportActionBar(findViewById<Toolbar>(R.id.search_toolbar))

        // searchView is lazy, so its first read builds it with this activity as context; the
        // adapter takes its row touch listener from that text view.
        val textView = searchView.searchTextView
        suggestionsAdapter = SuggestionsAdapter(this)
        suggestionsAdapter.setListener(textView.rowTouchListener)
        textView.setAdapter(suggestionsAdapter)
        // A picked row counts as HISTORY when the adapter marks its position as history, and as
        // SUGGESTION otherwise; a null item starts nothing.
        textView.setOnItemClickListener { _, _, position, _ ->
            val from = if (suggestionsAdapter.isHistoryPosition(position)) SearchConst.SearchFrom.HISTORY
            else SearchConst.SearchFrom.SUGGESTION
            (suggestionsAdapter.getItem(position) as String?)?.let { search(it, from) }
        }

        searchManager = ActionBarSearchManager.create(this).attachSearchViewProvider(this)
            .setOnSearchListener(object : ActionBarSearchView.OnSearchListener {
                override fun onSearch(query: String) = search(query, SearchConst.SearchFrom.INPUT)
            })
            .setOnCloseListener(object : ActionBarSearchView.OnCloseListener {
                override fun onClose() {
                    // Closing the bar only clears its text; the screen stays open.
                    searchManager.setSearchText("")
                }
            })
            .setOnRequestSuggestionListener(object : SearchSuggestionTextView.OnRequestSuggestionListener {
                override fun onRequestSuggestion(query: String) = requestSuggestions(query)
            })
        // The query extra only fills the bar and puts the cursor at its end; no search starts
        // until the user submits.
        intent.getStringExtra("query")?.let { searchManager.setSearchText(it).moveCursorToEnd() }

        // After a restore the fragment manager already holds HotSearchFragment, so the fragment is
        // added only on a fresh start; commitNow adds it before onCreate returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.search_content, HotSearchFragment())
                .commitNow()
        }
    }

    /** Asks for the suggestions of query; the answer of an earlier query that comes later is dropped. */
    private fun requestSuggestions(query: String) {
        // Cancelling the previous call before subscribing again is what drops a late answer to an
        // older query.
        suggestionRequest?.unsubscribe()
        suggestionRequest = hotSearchRepository.getSuggestions(query)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ suggestions ->
                suggestionsAdapter.updateSuggestions(suggestions, query)
                val textView = searchView.searchTextView
                // The dropdown is shown only when there is at least one suggestion and the text
                // view is attached to a window; otherwise it is dismissed.
                if (suggestions.totalCount > 0 && textView.windowToken != null) {
                    textView.showDropDown()
                } else {
                    textView.dismissDropDown()
                }
            }, SubscriberFactory.create<Any>()::onError)
    }

    /** Stores the query in the history and opens its results; a blank query does nothing. */
    fun search(query: String, from: SearchConst.SearchFrom) {
        // For example, "  cats " becomes "cats", and "   " becomes empty and returns early.
        val trimmedQuery = query.trim()
        if (trimmedQuery.isEmpty()) {
            return
        }
        searchManager.hideKeyboard()
        searchView.searchTextView.dismissDropDown()
        // The debug id-search setting goes into the search intent as 1 or 0, and is off unless
        // set.
        val idSearchEnable = if (configStore.getBoolean2(SearchConst.KEY_ID_SEARCH_ENABLED, false)) 1 else 0
        handleCardIntent(this, null, IntentFactory.createSearchIntent(trimmedQuery, from.pos, idSearchEnable))
    }

    /** A search that the bar or a card starts is stored in the history first. */
    override fun handleCardIntent(context: Context, card: Card?, intent: Intent): Boolean {
        // The query is read from the intent's data URI. For an ACTION_SEARCH intent whose URI
        // carries query=cats, "cats" is added to the history. That subscription is not kept, so
        // navigation does not wait for it.
        val query = intent.data?.getQueryParameter("query")
        if (intent.action == IntentFactory.ACTION_SEARCH && !query.isNullOrBlank()) {
            actionHandler.addQuery(query).subscribe(SubscriberFactory.create())
        }
        return super.handleCardIntent(context, card, intent)
    }

    /**
     * Up closes this screen rather than opening a parent.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onDestroy() {
        // Cancels a pending suggestion call, so its callback cannot reach the views after the
        // activity is destroyed.
        suggestionRequest?.unsubscribe()
        super.onDestroy()
    }
}
