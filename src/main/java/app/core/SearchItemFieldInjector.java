/*
 * Stores an ActionHandler in a SuggestionsAdapter's searchHistoryManager field.
 */
package app.core;

public final class SearchItemFieldInjector {

  public static void injectDependency(SuggestionsAdapter instance,
      ActionHandler dependency) {
    instance.searchHistoryManager = dependency;
  }
}
