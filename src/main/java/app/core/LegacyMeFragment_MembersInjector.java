/*
 * Writes the given HTTP client and event reporter into LegacyMeFragment's fields, with one setter
 * each, and either may run first.
 */
package app.core;

import com.alvatix.premium.fragment.LegacyMeFragment;

public final class LegacyMeFragment_MembersInjector {
  public static void injectClient(LegacyMeFragment instance, HttpClient client) {
    instance.client = client;
  }

  public static void injectEventReporter(LegacyMeFragment instance, EventReporter2 eventReporter) {
    instance.eventReporter = eventReporter;
  }
}
