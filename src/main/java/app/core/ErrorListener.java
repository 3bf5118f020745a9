package app.core;

/** Receives the errors that {@link ErrorLogger} logs. */
public interface ErrorListener {
  void onError(String message, Exception e);
}
