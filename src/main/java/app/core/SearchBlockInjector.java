/*
 * Stores an ActionHandler in a SearchBlock's searchHistoryManager field.
 */
package app.core;

public final class SearchBlockInjector {

  public static void injectDependency(SearchBlock instance, ActionHandler dependency) {
    instance.searchHistoryManager = dependency;
  }
}
