/*
 * Loads the feedback config from the repository and lists its items. A tap fetches that item's
 * full config and hands it to the host FeedbackNavigator. Both requests show the loading view and
 * then the content or the error view. Both are bound to DESTROY_VIEW, so results that arrive after
 * the view is gone are dropped. The retry field keeps the last request started, so onRetry repeats
 * either the list load or the failed item fetch.
 */
package com.qualevik.feedback.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.FeedbackConfigRepository
import app.core.FeedbackInjector
import app.core.FeedbackNavigator
import app.core.RetryListener
import app.core.ServiceLocator
import com.qualevik.feedback.model.FeedbackConfigItem
import com.qualevik.feedback.widgets.LoadWrapperLayout
import com.trello.rxlifecycle.android.FragmentEvent
import rx.android.schedulers.AndroidSchedulers

/**
 * Lists the items of the feedback config to choose from; a tapped item is fetched whole and its
 * form opens. A failed request shows the retry view.
 */
class ConfigListFragment : BaseFeedbackFragment(), RetryListener {

    @javax.inject.Inject
    lateinit var configRepository: FeedbackConfigRepository

    private lateinit var loadLayout: LoadWrapperLayout
    private val items = ArrayList<FeedbackConfigItem>()
    /**
     * Replaced at the start of each load() or open(); the default matches the first load made in
     * onViewCreated.
     */
    private var retry: () -> Unit = { load() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceLocator.getService<FeedbackInjector>(requireContext()).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = ItemAdapter()
        // The wrapper becomes the fragment's root view, and this fragment receives its retry
        // callbacks.
        loadLayout = LoadWrapperLayout.create(list, this)
        return loadLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only once loadLayout exists, because load() uses it at once.
        load()
    }

    override fun onRetry() {
        retry()
    }

    private fun load() {
        retry = { load() }
        loadLayout.showLoading()
        // Results are handled on the main thread because they change views.
        configRepository.getFeedbackConfig().compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ config ->
                items.clear()
                // A config whose items are null shows an empty list.
                config.items?.let { items.addAll(it) }
                (loadLayout.getChildAt(0) as RecyclerView).adapter?.notifyDataSetChanged()
                loadLayout.showContent()
            }, { loadLayout.showError() })
    }

    private fun open(item: FeedbackConfigItem) {
        // An item without an id cannot be fetched, so the tap does nothing.
        val id = item.id ?: return
        // Set before the request, so if fetching item 5 fails, onRetry calls open for item 5 again
        // rather than load().
        retry = { open(item) }
        loadLayout.showLoading()
        configRepository.getFeedbackConfigItem(id).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ full ->
                loadLayout.showContent()
                (activity as? FeedbackNavigator)?.showConfigItem(full, arrayOf(id))
            }, { loadLayout.showError() })
    }

    private inner class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            (holder.itemView as TextView).text = item.title
            holder.itemView.setOnClickListener { open(item) }
        }

        override fun getItemCount(): Int = items.size
    }
}
