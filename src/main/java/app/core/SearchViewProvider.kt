/*
 * Implemented by anything that can hand out its ActionBarSearchView.
 */
package app.core

import com.qualevik.premium.feature.search.ui.view.ActionBarSearchView

interface SearchViewProvider {
    val searchView: ActionBarSearchView
}
