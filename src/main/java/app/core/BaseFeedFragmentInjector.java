/*
 * Four overloads each assign one dependency to an AbstractMultiTabFragment field: the tab factory,
 * tab data source, list page store or event reporter. They differ only in parameter type, so the
 * argument's static type picks which field is set.
 */
package app.core;

import com.qualevik.premium.core.mixed_list.core.platform.fragment.AbstractMultiTabFragment;

public final class BaseFeedFragmentInjector {
  public static void inject(AbstractMultiTabFragment instance, AdapterFactory.ExposureListener tabFactory) {
    instance.tabFactory = tabFactory;
  }

  public static void inject(AbstractMultiTabFragment instance, BaseApi tabDataSource) {
    instance.tabDataSource = tabDataSource;
  }

  public static void inject(AbstractMultiTabFragment instance, ListPageCache listPageStore) {
    instance.listPageStore = listPageStore;
  }

  public static void inject(AbstractMultiTabFragment instance, EventReporter2 eventReporter) {
    instance.eventReporter = eventReporter;
  }
}
