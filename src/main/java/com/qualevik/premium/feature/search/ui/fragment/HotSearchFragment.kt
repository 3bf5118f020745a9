package com.qualevik.premium.feature.search.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.core.ActionHandler
import app.core.CardBuilder
import app.core.ConfigStore
import app.core.IntentFactory
import app.core.IntentUtils
import app.core.RecommendDataSource
import app.core.SearchHistoryEvent
import app.core.ServiceLocator
import app.core.TopicApiService
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import com.qualevik.premium.feature.search.business.SearchConst
import rx.Observable
import javax.inject.Inject

/**
 * The search history and the recommended words under the search bar, as one page of cards: the
 * history's title with its clear button (40002) and a card per stored query (40003), newest first,
 * then the recommended words (RecommendDataSource). The page is built again when the history
 * changes. When the words can't be had, the history still shows.
 */
class HotSearchFragment : NetworkMixedListFragment() {

    interface Injector {
        fun injectHotSearchFragment(fragment: HotSearchFragment)
    }

    @Inject
    lateinit var actionHandler: ActionHandler

    @Inject
    lateinit var recommendDataSource: RecommendDataSource

    @Inject
    lateinit var topicApiService: TopicApiService

    @Inject
    lateinit var configStore: ConfigStore

    private var skipLatestChange = false
    private val historyObserver = Observer<SearchHistoryEvent> {
        if (!skipLatestChange) {
            requestData()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (ServiceLocator.getService<Any>(context) as Injector).injectHotSearchFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The history tells its latest change at once; the page is loaded then anyway.
        skipLatestChange = true
        actionHandler.observeForever(historyObserver)
        skipLatestChange = false
    }

    override fun onDestroyView() {
        actionHandler.removeObserver(historyObserver)
        super.onDestroyView()
    }

    override fun loadPage(ignoreLocalCache: Boolean, item: Int): Observable<ListPageResponse> {
        val idSearchEnable = if (configStore.getBoolean2(SearchConst.KEY_ID_SEARCH_ENABLED, false)) 1 else 0
        val words = recommendDataSource.getRecommendPage(idSearchEnable)
            .onErrorReturn { ListPageResponse(emptyList(), null, true) }
        return Observable.zip(actionHandler.getHistory(), words) { history, recommended ->
            ListPageResponse(historyCards(history, idSearchEnable) + recommended.card, null, true)
        }
    }

    private fun historyCards(history: List<String>, idSearchEnable: Int): List<Card> {
        if (history.isEmpty()) {
            return emptyList()
        }
        val cards = mutableListOf(CardBuilder.create().setId(40002).build())
        history.forEach {
            val search = IntentFactory.createSearchIntent(it, SearchConst.SearchFrom.HISTORY.pos, idSearchEnable)
            cards.add(CardBuilder.create()
                .setId(40003)
                .setAction(IntentUtils.toIntentUri(search))
                .addStringAnnotation(20001, it)
                .build())
        }
        return cards
    }
}
