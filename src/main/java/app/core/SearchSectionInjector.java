/*
 * Stores an ActionHandler in a SearchHistoryViewHolder's searchHistoryManager field.
 */
package app.core;

public final class SearchSectionInjector {

  public static void injectDependency(SearchHistoryViewHolder instance,
      ActionHandler dependency) {
    instance.searchHistoryManager = dependency;
  }
}
