/*
 * Writes the given EventReporter2 into HelpCenterTracker's mTracker field.
 */
package app.core;

public final class HelpCenterTrackerInjector {
  public static void injectDependency(HelpCenterTracker instance, EventReporter2 mTracker) {
    instance.mTracker = mTracker;
  }
}
