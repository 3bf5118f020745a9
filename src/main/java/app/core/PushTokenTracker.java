package app.core;

import com.alvatix.premium.log.ReportPropertyBuilder;

/** Reports the outcome of each push token report to the push API as a "PushToken" event. */
public final class PushTokenTracker {
  public static final PushTokenTracker instance = new PushTokenTracker();

  private PushTokenTracker() {
  }

  public void onTokenReported(String token) {
    new ReportPropertyBuilder().setEventName("PushToken").setAction("report_succeed")
        .setProperty("token", token).reportEvent();
  }

  public void onTokenFailed(String message) {
    new ReportPropertyBuilder().setEventName("PushToken").setAction("report_failed")
        .setProperty("error", message).reportEvent();
  }
}
