package app.core;

/**
 * Activity-level injection of objects that find the activity component through their activity and
 * cast it to their own injector: the feedback reporter.
 */
public final class ActivityInjection {
  private ActivityInjection() {
  }

  public interface Injector extends FeedbackReporter.FeedbackComponent {
  }
}
