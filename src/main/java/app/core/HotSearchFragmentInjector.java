/*
 * Offers four overloads of injectDependency, picked at compile time by argument type, each writing
 * one collaborator into its matching HotSearchFragment field: actionHandler, recommendDataSource,
 * topicApiService or configStore. Each call writes a separate field, so they can run in any order.
 */
package app.core;

import com.qualevik.premium.feature.search.ui.fragment.HotSearchFragment;

public final class HotSearchFragmentInjector {

  public static void injectDependency(HotSearchFragment instance,
      ActionHandler dependency) {
    instance.actionHandler = dependency;
  }

  public static void injectDependency(HotSearchFragment instance,
      RecommendDataSource dependency) {
    instance.recommendDataSource = dependency;
  }

  public static void injectDependency(HotSearchFragment instance,
      TopicApiService dependency) {
    instance.topicApiService = dependency;
  }

  public static void injectDependency(HotSearchFragment instance,
      ConfigStore dependency) {
    instance.configStore = dependency;
  }
}
