/*
 * Writes dependencies straight into the fields of an AbstractMultiTabFragment, with one overload
 * for each dependency type. The type of the second argument decides which field is written.
 */
package app.core;

import com.qualevik.premium.core.mixed_list.core.platform.fragment.AbstractMultiTabFragment;

public final class MultiTabMembersInjector {
  /**
   * Each overload only assigns. Calling one again overwrites the earlier value, and none of them
   * checks for null.
   */
  public static void injectDependency(AbstractMultiTabFragment instance, AdapterFactory.ExposureListener tabFactory) {
    instance.tabFactory = tabFactory;
  }

  public static void injectDependency(AbstractMultiTabFragment instance, BaseApi tabDataSource) {
    instance.tabDataSource = tabDataSource;
  }

  public static void injectDependency(AbstractMultiTabFragment instance, ListPageCache listPageStore) {
    instance.listPageStore = listPageStore;
  }

  public static void injectDependency(AbstractMultiTabFragment instance, EventReporter2 eventReporter) {
    instance.eventReporter = eventReporter;
  }

  public static void injectDependency(AbstractMultiTabFragment instance, ConfigStore listCache) {
    instance.listCache = listCache;
  }
}
