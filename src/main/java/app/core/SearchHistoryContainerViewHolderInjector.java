/*
 * Sets the actionHandler field of a SearchHistoryContainerViewHolder to the supplied
 * ActionHandler, replacing any earlier one.
 */
package app.core;

import com.qualevik.premium.feature.search.ui.viewholder.SearchHistoryContainerViewHolder;

public final class SearchHistoryContainerViewHolderInjector {

  public static void injectDependency(SearchHistoryContainerViewHolder instance,
      ActionHandler dependency) {
    instance.actionHandler = dependency;
  }
}
