/*
 * Places the given RecommendDataSource in a SearchAllCreatorsFragment's recommendDataSource field,
 * overwriting any earlier reference.
 */
package app.core;

import com.qualevik.premium.feature.search.ui.fragment.SearchAllCreatorsFragment;

public final class SearchAllCreatorsFragmentInjector {

  public static void injectDependency(SearchAllCreatorsFragment instance,
      RecommendDataSource dependency) {
    instance.recommendDataSource = dependency;
  }
}
