package com.qualevik.premium.feature.mixedlist.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AdapterFactory
import app.core.AppResources
import app.core.CardAdapter
import app.core.CardClickListener
import com.alvatix.premium.NavigationManager
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.ui.fragment.DialogFragmentHelper
import com.trello.rxlifecycle.components.RxFragment
import com.vstatus.premium.R
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * A card list shown as a popup dialog. Subclasses give the layout (with the list as
 * android.R.id.list), the pages (loadPage) and the view holders (createCardAdapter); the list
 * loads its first page when the view is made and the next one when it is scrolled near its end.
 */
open class NetworkMixedListDialogFragment : RxFragment(), CardClickListener, DialogFragmentHelper.Callback {

  private val dialogFragmentHelper = DialogFragmentHelper(this, this)

  lateinit var adapter: CardAdapter
    private set

  var recyclerView: RecyclerView? = null
    private set

  private var nextOffset: String? = null
  private var loading = false
  private var loadSubscription: Subscription? = null

  open val layoutId: Int
    get() = R.layout.fragment_mixed_list

  /** The layout shown when a page cannot be loaded, 0 for none. */
  open val errorTipsLayoutId: Int
    get() = 0

  fun dialogHelper(): DialogFragmentHelper = dialogFragmentHelper

  fun showPopup(fragmentManager: FragmentManager, tag: String?) {
    dialogFragmentHelper.show(fragmentManager, tag)
  }

  fun dismissPopup() {
    dialogFragmentHelper.dismiss()
  }

  fun dismissSelf() {
    dialogFragmentHelper.dismiss()
  }

  open fun getTheme(): Int = R.style.PUGC_Dialog_Transparent

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val root = inflater.inflate(layoutId, container, false)
    val errorView = root.findViewById<View>(AppResources.ViewId.list_no_network_tips_view)
    if (errorTipsLayoutId != 0 && errorView is ViewStub) {
      errorView.layoutResource = errorTipsLayoutId
      errorView.inflate().visibility = View.GONE
    }
    adapter = CardAdapter(this)
    adapter.setViewHolderFactory(createCardAdapter(inflater.context))
    recyclerView = root.findViewById(android.R.id.list)
    recyclerView?.let { list ->
      list.layoutManager = LinearLayoutManager(inflater.context)
      list.adapter = adapter
      list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
          val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
          if (manager.findLastVisibleItemPosition() >= adapter.itemCount - 3) {
            loadMore()
          }
        }
      })
    }
    return root
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    dialogFragmentHelper.onActivityCreated(getTheme())
  }

  override fun onStart() {
    super.onStart()
    dialogFragmentHelper.onStart()
  }

  override fun onStop() {
    super.onStop()
    dialogFragmentHelper.onStop()
  }

  override fun onDestroyView() {
    loadSubscription?.unsubscribe()
    recyclerView = null
    dialogFragmentHelper.onDestroyView()
    super.onDestroyView()
  }

  /** One page from offset; the default has no cards. */
  open fun loadPage(isRefresh: Boolean, offset: Int): Observable<ListPageResponse> {
    return Observable.just(ListPageResponse.Builder().build())
  }

  open fun createCardAdapter(context: Context?): AdapterFactory.AdapterBuilder {
    return app.core.AdapterBuilderFactory.Builder().setActionListener(this).build()
  }

  /** Changes a loaded page before it is shown; null becomes an empty page. */
  open fun decorateResponse(response: ListPageResponse?): ListPageResponse {
    return response ?: ListPageResponse.Builder().build()
  }

  /** The offset of the page to load next: 0 before the first page. */
  fun currentOffset(): Int = nextOffset?.toIntOrNull() ?: 0

  /** Loads the list again from its first page. */
  fun reloadPage(isRefresh: Boolean) {
    nextOffset = null
    load(isRefresh, true)
  }

  fun refreshPage(isRefresh: Boolean) {
    reloadPage(isRefresh)
  }

  private fun loadMore() {
    if (!loading && nextOffset != null) {
      load(false, false)
    }
  }

  private fun load(isRefresh: Boolean, fromStart: Boolean) {
    loadSubscription?.unsubscribe()
    loading = true
    loadSubscription = loadPage(isRefresh, currentOffset())
      .map { decorateResponse(it) }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ page ->
        loading = false
        nextOffset = page.nextOffset
        val cards: List<Card> = page.card.orEmpty()
        if (fromStart) {
          adapter.updateCards(cards, page.nextOffset != null)
        } else {
          adapter.appendCards(cards, page.nextOffset != null)
        }
        setErrorTipsVisible(false, AppResources.ViewId.list_no_network_tips_view)
        setErrorTipsVisible(adapter.cardCount == 0, AppResources.ViewId.no_data_tips_view)
      }, {
        loading = false
        if (adapter.cardCount == 0) {
          setErrorTipsVisible(true, AppResources.ViewId.list_no_network_tips_view)
        }
      })
  }

  /** Shows or hides the tips view viewId (an error or empty view) over the list. */
  fun setErrorTipsVisible(visible: Boolean, viewId: Int) {
    view?.findViewById<View>(viewId)?.visibility = if (visible) View.VISIBLE else View.GONE
  }

  override fun handleCardIntent(context: Context, card: Card?, intent: Intent): Boolean {
    return NavigationManager.navigate(context, intent)
  }
}
