package app.core;

/** Sends analytics events and screen views. */
public interface EventReporter2 {
    void trackEvent(ReportEvent event);

    void trackViewScreen(String url, ReportEvent event);
}
