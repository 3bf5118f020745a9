/*
 * Sets the event reporter field of a card holder directly.
 */
package app.core;

public final class EventReporterInjector {
  public static void injectDependency(BaseCardViewHolder instance, EventReporter2 eventReporter) {
    instance.eventReporter = eventReporter;
  }
}
