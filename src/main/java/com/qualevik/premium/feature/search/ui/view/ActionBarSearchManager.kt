/*
 * Installs the view supplied by a SearchViewProvider as the custom view of an activity's support
 * action bar, and forwards listeners, text, enabled state and keyboard calls to that view through
 * chained setters. create() pairs a new manager with a Builder, and attachSearchViewProvider then
 * either reuses an ActionBarSearchView already set on the bar or runs initActionBar. It then
 * registers the manager as a lifecycle observer of the activity. When the activity is destroyed,
 * both references are dropped, and every setter after that does nothing.
 */
package com.qualevik.premium.feature.search.ui.view

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.core.SearchViewProvider
import com.brarofen.base.R
import com.brarofen.base.utils.InputMethodUtil

/**
 * Private constructor: instances come only from create(), and searchView is set only through
 * Builder.attachSearchViewProvider. Until then every setter below does nothing, through the
 * null-safe calls.
 */
class ActionBarSearchManager private constructor() : LifecycleObserver {

    /**
     * Comes either from the bar's existing custom view (in the Builder) or from the provider (in
     * initActionBar), and is cleared in onDestroy.
     */
    private var searchView: ActionBarSearchView? = null
    private var searchViewProvider: SearchViewProvider? = null

    private fun initActionBar(activity: AppCompatActivity) {
        // Assigned before the action bar check, so the view is held even when the activity has no
        // support action bar and the rest of the setup is skipped.
        searchView = searchViewProvider?.searchView
        // add search view to action bar
        val actionBar = activity.supportActionBar ?: return
        // The title is hidden and the custom view enabled so the search view takes the title's
        // place; home-as-up keeps the navigation arrow beside it.
        actionBar.setDisplayShowTitleEnabled(false)
        actionBar.setDisplayShowCustomEnabled(true)
        actionBar.setDisplayHomeAsUpEnabled(true)
        val layoutParams = ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        // After this call the custom view's parent is cast to Toolbar, and its start insets are
        // zeroed so the search view begins right after the navigation icon.
        actionBar.setCustomView(searchView, layoutParams)

        (actionBar.customView.parent as Toolbar).setContentInsetStartWithNavigation(0)
        (actionBar.customView.parent as Toolbar).setContentInsetsAbsolute(0, 0)

        searchView?.searchTextView?.setDropDownVerticalOffset(
                activity.resources.getDimensionPixelOffset(R
                        .dimen.search_bar_dropdown_vertical_offset))

        searchView?.searchTextView?.setDropDownBackgroundResource(R
                .color.background_primary_color)
        // Posted so it runs after layout, when getLocationOnScreen gives the placed position; for
        // example, a text view at screen x 72 gets offset -72, and its dropdown starts at screen x
        // 0.
        searchView?.searchTextView?.post {
            val loc = IntArray(2)
            searchView?.searchTextView?.getLocationOnScreen(loc)

            searchView?.searchTextView?.setDropDownHorizontalOffset(-loc[0])
        }

        searchView?.searchTextView?.setOnDropdownTouchListener(object :
                SearchSuggestionTextView.OnDropdownTouchListener {
            // Any touch on the suggestion dropdown hides the soft keyboard; returning false leaves
            // the event to the dropdown's normal handling.
            override fun onDropdownTouch(view: View, event: MotionEvent): Boolean {
                InputMethodUtil.hideInputMethod(
                        searchView?.context, searchView?.windowToken)
                return false
            }

        })
    }

    /**
     * Fires on the observed activity's ON_DESTROY, after which the manager no longer holds the
     * view or provider.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        searchView = null
        searchViewProvider = null
    }

    fun setSearchClickListener(listener: View.OnClickListener): ActionBarSearchManager {
        // A non-focusable field does not take focus on tap, so the tap goes to the click listener
        // as a plain click.
        searchView?.searchTextView?.isFocusable = false
        searchView?.searchTextView?.setOnClickListener(listener)
        return this
    }

    fun setOnCloseListener(listener: ActionBarSearchView.OnCloseListener): ActionBarSearchManager {
        searchView?.setOnCloseListener(listener)
        return this
    }

    /**
     * Places the caret after the last character: with text "abc" the selection becomes 3; nothing
     * happens when the view or text is null.
     */
    fun moveCursorToEnd(): ActionBarSearchManager {
        searchView?.searchTextView?.text?.let {
            searchView?.searchTextView?.setSelection(it.length)
        }
        return this
    }

    fun setSearchText(text: CharSequence): ActionBarSearchManager {
        searchView?.searchTextView?.setText(text)
        return this
    }

    fun setSearchEnabled(isEnabled: Boolean): ActionBarSearchManager {
        searchView?.searchTextView?.setSearchEnabled(isEnabled)
        return this
    }

    fun setOnSearchListener(onSearchListener: ActionBarSearchView.OnSearchListener): ActionBarSearchManager {
        searchView?.setOnSearchListener(onSearchListener)
        return this
    }

    fun setOnRequestSuggestionListener(listener: SearchSuggestionTextView.OnRequestSuggestionListener)
            : ActionBarSearchManager {
        searchView?.searchTextView?.setOnRequestSuggestionListener(listener)
        return this
    }

    fun hideKeyboard() {
        InputMethodUtil.hideInputMethod(searchView?.searchTextView)
    }

    fun showKeyboard() {
        InputMethodUtil.showInputMethod(searchView?.searchTextView)
    }

    class Builder(private val activity: AppCompatActivity,
                  private val manager: ActionBarSearchManager) {

        // attach the provider of the search view
        fun attachSearchViewProvider(searchViewProvider: SearchViewProvider): ActionBarSearchManager {

            manager.searchViewProvider = searchViewProvider

            //initialize or attach the search view
            val actionBar = activity.supportActionBar
            // Reusing an ActionBarSearchView already on the bar skips initActionBar, so neither
            // the provider's view nor the dropdown setup is applied again.
            if (actionBar != null && actionBar.customView is ActionBarSearchView) {
                manager.searchView = actionBar.customView as
                        ActionBarSearchView
            } else {
                manager.initActionBar(activity = activity)
            }
            // Registering here is what lets onDestroy run with the activity's lifecycle.
            activity.lifecycle.addObserver(manager)
            return manager
        }


    }

    companion object {
        /**
         * The manager is usable only after attachSearchViewProvider is called on the returned
         * Builder.
         */
        fun create(activity: AppCompatActivity): Builder {
            return Builder(activity, ActionBarSearchManager())
        }
    }
}
