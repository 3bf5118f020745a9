/*
 * Assigns the supplied ActionHandler to a SearchSuggestionTextView's actionHandler field,
 * overwriting any previous handler.
 */
package app.core;

import com.qualevik.premium.feature.search.ui.view.SearchSuggestionTextView;

public final class SearchSuggestionTextViewInjector {

  public static void injectDependency(SearchSuggestionTextView instance,
      ActionHandler dependency) {
    instance.actionHandler = dependency;
  }
}
