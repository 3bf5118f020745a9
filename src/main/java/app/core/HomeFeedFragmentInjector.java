/*
 * Two overloads, picked by argument types, write fields directly: the remote config reader on
 * HomeFeedFragment and the event reporter on AbstractMultiTabFragment.
 */
package app.core;

import com.qualevik.premium.core.mixed_list.core.platform.fragment.AbstractMultiTabFragment;
import com.qualevik.premium.feature.feed.ui.fragment.HomeFeedFragment;

public final class HomeFeedFragmentInjector {
  public static void inject(HomeFeedFragment instance, RemoteConfigReader remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void inject(AbstractMultiTabFragment instance, EventReporter2 eventReporter) {
    instance.eventReporter = eventReporter;
  }
}
