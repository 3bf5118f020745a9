/*
 * Drives a button that shows, hides and lazily loads one user's horizontal recommendation card
 * inside an expandable container. A click toggles on the button's selected state: an empty
 * container starts a network load behind a spinner, while a filled one just expands again. Loaded
 * content stays as the container's child until hideAllViews removes it, which forces the next show
 * to reload. showEmptyTips records whether the current action came from a click, and only then are
 * toasts shown. release cancels a pending load and drops the listener.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.ui.widget.ExpandableView
import com.qualevik.premium.feature.me.fragment.AbsPersonalPageFragment
import com.trello.rxlifecycle.android.FragmentEvent
import com.brarofen.base.utils.NetworkUtil
import java.io.IOException
import javax.inject.Inject
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class RecommendLoader(
        private val mUserId: String,
        private val mFragment: AbsPersonalPageFragment,
        private val mContainerView: ExpandableView,
        private val mLoading: ProgressBar,
        private val mButton: View
) {
    @Inject lateinit var mRcmdDataSource: MixedListPageSource
    @Inject lateinit var mMixedListDelegate: CardViewHolderFactory
    private var subscription: Subscription? = null
    private var showEmptyTips = false

    /**
     * Injection must come first because the lateinit data source and delegate are read as soon as
     * a load starts.
     */
    init {
        (ServiceLocator.getService(mFragment.requireActivity()) as ActivityComponent).inject(this)
        mButton.setOnClickListener(ClickListenerWrapper3(this::onButtonClicked))
    }

    /**
     * A click sets showEmptyTips so that empty or failed results produce a toast. refresh clears
     * it, so its reloads stay silent.
     */
    private fun onButtonClicked(view: View) {
        showEmptyTips = true
        // isSelected becomes true only when an expand finishes, so the next click collapses the
        // container.
        if (view.isSelected) {
            hideContent()
        } else {
            showContentOrLoad()
        }
    }

    fun refresh() {
        showEmptyTips = false
        showContentOrLoad()
    }

    fun release() {
        subscription?.unsubscribe()
        hideAllViews()
        mButton.setOnClickListener(null)
    }

    private fun showContentOrLoad() {
        // An empty container means nothing is loaded yet or a reset cleared it, so the spinner
        // replaces the button while loading.
        if (mContainerView.childCount == 0) {
            mButton.visibility = View.INVISIBLE
            mLoading.visibility = View.VISIBLE
            loadRecommendations()
        } else {
            // Keep the button disabled until the container has expanded.
            mButton.isEnabled = false
            mContainerView.visibility = View.VISIBLE
            mContainerView.expand {
                mButton.isSelected = true
                mButton.isEnabled = true
            }
        }
    }

    private fun hideContent() {
        mButton.isEnabled = false
        mContainerView.collapse {
            mContainerView.visibility = View.GONE
            mButton.isSelected = false
            mButton.isEnabled = true
        }
    }

    private fun loadRecommendations() {
        // Only one load may be pending, so an earlier one is cancelled first.
        subscription?.unsubscribe()
        if (NetworkUtil.isNetworkConnected(mFragment.context)) {
            // bindUntilEvent ends the stream when the fragment's view is destroyed, and results
            // are handled on the main thread where views may be touched.
            subscription = mRcmdDataSource.getTabListPage(mUserId)
                    .compose(mFragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Action1<Any?> {
                        override fun call(response: Any?) {
                            (response as (ListPageResponse)).let {
                                onPageLoaded(it)
                            }
                        }
                        fun onPageLoaded(response: ListPageResponse) {
                            // Only the first card is used. A null card list, a missing first card
                            // or empty subcards all count as no data.
                            val card = response.card?.getOrNull(0)
                            if (card?.subcards == null || card.subcards.isEmpty()) {
                                handleNoData()
                                return
                            }
                            // Inflated without attaching so the view holder can bind it before it
                            // is added to the container.
                            val contentView = LayoutInflater.from(mFragment.requireContext())
                                    .inflate(com.vstatus.premium.R.layout.card_recommended_horizontal_sliding,
                                            mContainerView, false)
                            val viewHolder = DataSetEmptyHolder(mFragment, contentView,
                                    mMixedListDelegate)
                            viewHolder.bind(2014,
                                    contentView)
                            mContainerView.addView(contentView)
                            // Registered before bindCard, so the listener is in place when the
                            // card's data is bound.
                            viewHolder.setOnDataSetEmptyListener(this@RecommendLoader::onDataSetEmpty)
                            showContainer()
                            viewHolder.bindCard(card)
                        }
                    }, object : Action1<Throwable> {
                        override fun call(error: Throwable) {
                            showError(error)
                        }
                    })
        } else {
            // Without a connection no request is made, and the IOException leads to the
            // network-check toast when the load came from a click.
            showError(IOException("Network is disconnected"))
        }
    }
    private fun handleNoData() {
        if (showEmptyTips) {
            ToastHelper.showShortToast(mFragment.requireContext(), com.brarofen.base.R.string.no_data_tips)
        }
        onDataSetEmpty()
    }

    /**
     * Collapses first and only then resets everything, leaving the container empty so that the
     * next show reloads.
     */
    private fun onDataSetEmpty() {
        mButton.isEnabled = false
        mContainerView.collapse {
            hideAllViews()
        }
    }

    private fun showContainer() {
        mContainerView.visibility = View.VISIBLE
        mContainerView.expand {
            mLoading.visibility = View.GONE
            mButton.visibility = View.VISIBLE
            mButton.isSelected = true
        }
    }

    private fun showError(e: Throwable) {
        hideAllViews()
        if (showEmptyTips) {
            // An IOException, including the one created for a missing connection, gets the network
            // tip, and any other error gets the no-data tip.
            if (e is IOException) {
                ToastHelper.showShortToast(mFragment.requireContext(), com.brarofen.base.R.string.network_check_tips)
            } else {
                ToastHelper.showShortToast(mFragment.requireContext(), com.brarofen.base.R.string.no_data_tips)
            }
        }
    }

    private fun hideAllViews() {
        mLoading.visibility = View.GONE
        mButton.visibility = View.VISIBLE
        mButton.isSelected = false
        mButton.isEnabled = true
        mContainerView.visibility = View.GONE
        mContainerView.removeAllViews()
    }
}
