package app.core;

import android.text.TextUtils;

/**
 * Tells which events are flushed to the analytics server at once instead of waiting for the
 * SDK's batch: push events, which often come from a process that FCM starts only briefly.
 */
final class RealtimeReportChecker {

  private RealtimeReportChecker() {}

  static boolean isRealtime(ReportEvent event) {
    return TextUtils.equals(event.getEventName(), "Push");
  }
}
