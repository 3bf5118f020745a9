package app.core;

/**
 * Field setters for ResWebAction: the app's HTTP client and the event reporter.
 */
public final class ResWebInjector {
  public static void inject(ResWebAction instance, HttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  public static void inject(ResWebAction instance, EventReporter2 statsReporter) {
    instance.statsReporter = statsReporter;
  }
}
