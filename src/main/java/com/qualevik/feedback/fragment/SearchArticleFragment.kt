/*
 * Lets the user search help-center articles from a search box placed in the action bar, and shows
 * the results in a child article list. The options-menu callback builds the search view once and
 * installs it. The editor action, the search menu item and retry all lead to performSearch, which
 * reads the box, asks the injected presenter for results and switches the load wrapper between its
 * loading, content and error states. The wrapper and the child list are set in onCreateView and
 * onViewCreated, so a search needs the view to exist.
 */
package com.qualevik.feedback.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity

import com.qualevik.feedback.widgets.LoadWrapperLayout
import com.alvatix.util.ProductionEnv
import com.trello.rxlifecycle.android.FragmentEvent
import com.brarofen.base.utils.InputMethodUtil

import javax.inject.Inject

import app.core.FeedbackInjector
import app.core.FeedbackPresenter
import app.core.HelpCenterTracker
import core.R
import app.core.RetryListener
import app.core.ServiceLocator
import app.core.ZendeskConfig

import kotlinx.android.synthetic.main.fragment_search_articles.*

import rx.android.schedulers.AndroidSchedulers

class SearchArticleFragment : BaseFeedbackFragment(), TextWatcher, RetryListener {
    companion object {
        private const val TAG = "SearchArticleFragment"
    }

    @Inject lateinit var mZendeskClient: FeedbackPresenter
    private lateinit var loadLayout: LoadWrapperLayout
    private lateinit var articleListFragment: ArticleListFragment
    private var actionBarView: View? = null
    private lateinit var searchText: EditText
    private lateinit var clearButton: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val injector = ServiceLocator.getService<FeedbackInjector>(requireContext())
        injector.inject(this)
        // Without an options menu, onCreateOptionsMenu never runs, so searchText and clearButton
        // stay uninitialized and any use of them throws.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        ProductionEnv.debugLog(TAG, "onCreateOptionsMenu $this $actionBarView")
        super.onCreateOptionsMenu(menu, inflater)
        // The view is built once and reused when the menu is recreated, so typed text and its
        // listeners survive.
        if (actionBarView == null) {
            actionBarView = createSearchView()
        }
        InputMethodUtil.showInputMethod(searchText)

        (activity as AppCompatActivity).supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
            setDisplayShowCustomEnabled(true)
            // MATCH_PARENT in both directions lets the search box fill the action bar.
            setCustomView(actionBarView, ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT))
        }
    }

    private fun createSearchView(): View {
        val view = layoutInflater.inflate(R.layout.action_bar_feedback_search_view, null, false)
        searchText = view.findViewById(R.id.search_box_edit)
        clearButton = view.findViewById(R.id.search_box_close)
        clearButton.setOnClickListener {
            // Setting empty text also fires afterTextChanged, which hides this clear button.
            searchText.setText("")
            articleListFragment.setArticles(null)
            showEmptyInfo(false)
        }
        // Every editor action searches, whatever its action id or event, and returns true to
        // consume it.
        searchText.setOnEditorActionListener { _, _, _ ->
            performSearch()
            true
        }
        // Registers this fragment as the watcher, so afterTextChanged controls the clear button.
        searchText.addTextChangedListener(this)
        return view
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        ProductionEnv.debugLog(TAG, "onPrepareOptionsMenu $this")

        // Returning true consumes the click, so this listener handles the search item before
        // onOptionsItemSelected.
        menu.findItem(R.id.search)?.setOnMenuItemClickListener {
            performSearch()
            true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search -> {
                performSearch()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun performSearch() {
        // Does nothing when the fragment is detached. A blank query such as three spaces only
        // shows a toast and sends no request.
        val context = context ?: return
        val query = searchText.text?.toString()
        if (query.isNullOrBlank()) {
            Toast.makeText(context, R.string.app_search_no_input, Toast.LENGTH_LONG).show()
            return
        }
        InputMethodUtil.hideInputMethod(searchText)
        loadLayout.showLoading()
        // Only page 1 is requested. The subscription ends when the fragment's view is destroyed, so
        // a late result or error never touches views that are gone.
        mZendeskClient.search(query, ZendeskConfig.searchScope, 1).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    ProductionEnv.debugLog(TAG, "result: $result")
                    // A null results list is passed on as is, just as the clear button does.
                    articleListFragment.setArticles(result.results)
                    // Zero results still switch to content, with the empty-state info shown over
                    // the empty list.
                    showEmptyInfo(result.results.isNullOrEmpty())
                    loadLayout.showContent()
                }, { ex ->
                    ProductionEnv.debugLog(TAG, "ex: $ex")
                    // The error view's retry calls onRetry, which searches again with the box's
                    // current text.
                    loadLayout.showError()
                })
    }

    private fun showEmptyInfo(toShow: Boolean) {
        empty_info.visibility = if (toShow) View.VISIBLE else View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.fragment_search_articles, container, false)
        // The error view is inflated without a parent, and the wrapper receives this fragment as
        // its RetryListener.
        val errorView = inflater.inflate(R.layout.feedback_no_network, null)
        loadLayout = LoadWrapperLayout.create(contentView, this, errorView)
        return loadLayout
    }

    override fun onRetry() {
        performSearch()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child list is declared in the layout, and the cast throws if that id holds another
        // fragment type.
        articleListFragment = childFragmentManager.findFragmentById(R.id.article_list_fragment) as ArticleListFragment
        articleListFragment.setListTag("search_list")
        // Starts in the content state so the empty list shows before any search.
        loadLayout.showContent()
    }

    override fun onResume() {
        super.onResume()
        // Reports this page path on every resume, not only the first.
        HelpCenterTracker.getInstance(requireContext()).reportUrl("/faq/questions/search")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // searchText exists only after the options menu was created, so this check avoids an
        // exception if the view is destroyed first.
        if (this::searchText.isInitialized) {
            InputMethodUtil.hideInputMethod(searchText)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        clearButton.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
