/*
 * Writes the list repository, the card view-holder factory and the event reporter into
 * NetworkMixedListFragment's fields; the argument's type picks the overload.
 */
package app.core;

import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment;

public final class ListFragmentInjector {
  public static void inject(NetworkMixedListFragment instance, BaseApi listRepository) {
    instance.listRepository = listRepository;
  }

  public static void inject(NetworkMixedListFragment instance, CardViewHolderFactory pageLoader) {
    instance.pageLoader = pageLoader;
  }

  public static void inject(NetworkMixedListFragment instance, EventReporter2 eventReporter) {
    instance.eventReporter = eventReporter;
  }
}
