/*
 * Shows one category of post templates as a horizontal, paged card list and picks a template for
 * the publishing flow. newInstance builds a list URL that carries the category id, and loadPage
 * passes that URL and paging state to the injected MediaSource. When cards arrive, onCardsLoaded
 * picks either the card whose id matches the template id held in UGCPublishDataViewModel or, on
 * tab 0, the first card. It writes that pick into the activity-scoped MediaTemplateViewModel,
 * posts a TabCategoryEvent on the default EventBus and reports exposure for the visible cards.
 * Injection in onCreate has to happen before loadPage reads the lateinit data source.
 */
package com.qualevik.premium.feature.ugc.ui.fragment.template

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AdapterBuilderFactory
import app.core.AdapterFactory
import app.core.CardViewHolderFactory2
import app.core.DimensionUtil
import org.greenrobot.eventbus.EventBus
import app.core.MediaSource
import app.core.MediaTemplateViewModel
import app.core.PublishReporter
import app.core.RecyclerViewBinder
import app.core.RxUtils
import app.core.ServiceLocator
import app.core.TemplateItemCard
import app.core.UGCPublishDataViewModel
import androidx.lifecycle.ViewModelProviders
import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl
import com.qualevik.premium.core.mixed_list.core.data.log.exposure.ExposureLinearLayoutManager
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import com.qualevik.premium.feature.ugc.entity.PostTpl
import com.qualevik.premium.feature.ugc.entity.PostTplCategory
import com.trello.rxlifecycle.android.FragmentEvent
import com.vstatus.premium.R
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class TemplateItemListFragment : NetworkMixedListFragment() {
    companion object TemplateItemListFragmentFactory {
        /**
         * The category and tab index are kept only in fields; the arguments bundle holds just the
         * list URL and a false refresh flag.
         */
        fun newInstance(category: PostTplCategory?, tabIndex: Int): TemplateItemListFragment {
            val fragment = TemplateItemListFragment()
            fragment.category = category
            fragment.tabIndex = tabIndex
            val args = Bundle()
            // For a category whose id is 12, the URL becomes "/list/ugc_template?category_id=12".
            val rootPage = Uri.parse("/list/ugc_template").buildUpon()
                    .appendQueryParameter("category_id", category?.id?.toString()).build()
            args.putString("url", rootPage.toString())
            args.putBoolean("refresh", false)

            fragment.arguments = args
            return fragment
        }
    }

    var category: PostTplCategory? = null
    val categoryName: String?
        get() = category?.name

    @Inject
    lateinit var mTemplateDataSource: MediaSource

    override fun getPreloadThreshold(): Int {
        // The same threshold is also passed to loadTemplateList as the preload count.
        return 7
    }

    override fun getErrorLayoutRes(): Int = R.layout.view_music_list_error
    override fun getNoDataLayoutRes(): Int = R.layout.view_music_list_empty
    override fun getErrorTitle(): String? = ""
    override fun isTopShadowEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The service returned for this context must implement Injector, or the cast throws a
        // ClassCastException.
        val injector = ServiceLocator.getService(context) as Injector
        injector.inject(this)
    }

    override fun loadPage(useCache: Boolean, id: Int): Observable<ListPageResponse> {
        // Sends whether id is 0 as a flag and maps useCache to NORMAL or NO_CACHE; the !! throws
        // if the source returns null.
        return mTemplateDataSource.loadTemplateList(pageUrl, nextOffset, preloadThreshold, id == 0,
                if(useCache) CacheControl.NORMAL else CacheControl.NO_CACHE)!!
    }

    override fun addDividerDecoration() {
        recyclerView?.addItemDecoration(SpacingDecoration(requireContext()))
        RecyclerViewBinder().bind(recyclerView)
    }

    /**
     * Adds 8dp of top spacing and 6dp of side spacing, doubled on the outer edges. The first card
     * gets 12dp left and 6dp right, the last gets 6dp left and 12dp right, and middle cards get
     * 6dp on each side, so neighbours sit 12dp apart. A single card takes the first branch.
     */
    private class SpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val verticalSpacing: Int = DimensionUtil.dpToPx(context, 8)
        private val horizontalSpacing: Int = DimensionUtil.dpToPx(context, 6)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.top = verticalSpacing
            val itemPosition = parent.getChildAdapterPosition(view)
            if (itemPosition == 0) {
                outRect.left = horizontalSpacing * 2
                outRect.right = horizontalSpacing
            } else if (itemPosition == (parent.adapter?.itemCount ?: 0) - 1) {
                outRect.left = horizontalSpacing
                outRect.right = horizontalSpacing * 2
            } else {
                outRect.right = horizontalSpacing
                outRect.left = horizontalSpacing
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Exposure is triggered only when the tab is both resumed and visible. The 100 ms timer is
        // dropped if the view is destroyed first, and the trigger runs on the main thread.
        if (isVisibleToUser && isResumed && isVisible) {
            RxUtils.subscribe(Observable.timer(100, TimeUnit.MILLISECONDS)
                    .compose(this.bindUntilEvent<Long>(FragmentEvent.DESTROY_VIEW) as Observable.Transformer<in Any, out Any>)
                    .observeOn(AndroidSchedulers.mainThread())) {
                exposureTrigger.trigger(1)
            }
        }
    }

    /**
     * Both view models are scoped to the activity, so they are shared with its other fragments.
     * They are resolved on first use, which needs an attached fragment.
     */
    private val mediaTemplateViewModel: MediaTemplateViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(MediaTemplateViewModel::class.java)
    }
    private val mUGCPublishDataViewModel: UGCPublishDataViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(UGCPublishDataViewModel::class.java)
    }
    /**
     * Stays at -1 unless newInstance set it, so neither tab-0 rule applies by default.
     */
    private var tabIndex = -1

    override fun onCardsLoaded(cards: MutableList<Card>?, id: Int) {
        super.onCardsLoaded(cards, id)
        if (cards.isNullOrEmpty()) {
            return
        }

        // With a positive stored id, the first card on this page whose id matches is published and
        // the loop stops. If no card matches, nothing is selected.
        if (mUGCPublishDataViewModel.getTemplateId() > 0) {
            for (card in cards) {
                if (card.data != null) {
                    // The cast assumes the card data is a PostTpl and throws otherwise.
                    val postTpl = card.data!! as PostTpl
                    if (postTpl.id == mUGCPublishDataViewModel.getTemplateId()) {
                        publishTemplate(postTpl)
                        checkVisiblePercentage()
                        return
                    }
                }
            }
        } else {
            // With no stored id, only tab 0 auto-selects, and it takes the first card of the
            // loaded page.
            if (tabIndex != 0) {
                return
            }
            val card = cards[0]

            card.data?.let {
                publishTemplate(it as PostTpl)
                checkVisiblePercentage()
            }
        }
    }

    private fun publishTemplate(postTpl: PostTpl) {
        mediaTemplateViewModel.getSelectedTemplate().setValue(postTpl)
        // Subscribers learn which tab produced the selection and which category the template
        // belongs to.
        EventBus.getDefault().post(TabCategoryEvent(tabIndex, postTpl.categroy_id))
    }

    override fun onLoadError(e: Throwable?) {
        super.onLoadError(e)
        // A failed load on tab 0 clears the selection, so no template from before the failure
        // stays selected.
        if (tabIndex == 0) {
            mediaTemplateViewModel.getSelectedTemplate().setValue(null)
        }
    }

    override fun createLayoutManager(context: Context?): RecyclerView.LayoutManager {
        // Lays cards out left to right without reversing; a null context throws.
        return ExposureLinearLayoutManager(context!!, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun createDataFactory(context: Context?): AdapterFactory.AdapterBuilder {
        return AdapterBuilderFactory.Builder()
                .setViewHolderFactory(CardViewHolderFactory2(context, this))
                .setActionListener(this)
                .register(40062,
                        R.layout.card_template_item_view,
                        TemplateItemCard::class.java).build()
    }

   // Logs an exposure event for each template card currently shown in the list.
   public fun checkVisiblePercentage() {
        // Both positions fall back to -1 when the layout manager is not a LinearLayoutManager, and
        // the check below then returns early.
        val startPosition = (recyclerView?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1
        val endPosition = (recyclerView?.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: -1
        if (startPosition < 0 || endPosition < 0 || startPosition > endPosition)
            return

        // Stops if the visible range reaches past the adapter's cards, which keeps the index
        // lookups below in bounds.
        if (endPosition >= ((adapter.getCards()?.size) ?: 0)) {
            return
        }
        if (adapter.getCards() == null || startPosition > endPosition) {
            return
        }

        for (i in startPosition..endPosition) {
            // Cards whose data is not a PostTpl are skipped instead of reported.
            var postTpl = (adapter.getCards()!![i].data) as? PostTpl ?: continue
            PublishReporter.reportTemplateEvent("Exposure", "template", postTpl.id, postTpl.name, postTpl.categroy_id, postTpl.categroy_name, postTpl.captionCount(), postTpl.wordsTotalCount(), postTpl.effectNameList, postTpl.effectCount)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only tabIndex is readable from outside, because categoryId is private.
     */
    class TabCategoryEvent(val tabIndex: Int, private val categoryId: Long)
    /**
     * Implemented by the object that ServiceLocator returns, which fills mTemplateDataSource.
     */
    interface Injector {
        fun inject(fragment: TemplateItemListFragment)
    }
}
