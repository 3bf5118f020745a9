package app.core;

import org.json.JSONObject;

/**
 * Reports app events and screen views. SensorsTrackerManager is the implementation the app
 * component provides.
 */
public interface EventReporter2 {

  interface TrackListener {
    void onTrack(String eventName, JSONObject properties);
  }

  /**
   * The component that hands out the app's one EventReporter2.
   */
  interface Provider {
    EventReporter2 getEventReporter();
  }

  void initSensors();

  void refreshProfile();

  void syncProfile(boolean todayFirstLaunch);

  String getCurrentScreenUrl();

  void trackEvent(ReportEvent event);

  void trackViewScreen(String url, ReportEvent event);

  void onAppForeground();

  void onAppBackground();

  void setSuspended(boolean suspended);

  void reportAppUseDuration();

  void addTrackListener(TrackListener listener);

  default void report(ReportEvent event) {
    trackEvent(event);
  }

  default void reportWithoutClone(ReportEvent event) {
    trackEvent(event);
  }

  default void report(String url, ReportEvent event) {
    trackViewScreen(url, event);
  }

  default void reportScreenView(String url, ReportEvent event) {
    trackViewScreen(url, event);
  }
}
