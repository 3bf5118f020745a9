package app.core;

/**
 * Sends one encoded realtime report. sendTime is the server-corrected time the report was made.
 */
public interface Reporter {
  void send(String url, String encode, long sendTime);
}
