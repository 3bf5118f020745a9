/*
 * Error listener that discards every error it receives.
 */
package app.core;

public class NoopErrorListener implements ErrorListener {
  @Override
  public void onError(String message, Exception e) {
  }
}
