package app.core;

/**
 * Told the outcome of each realtime report.
 */
public interface ReportListener {
  void onSuccess();

  void onError(String message, Exception e);
}
