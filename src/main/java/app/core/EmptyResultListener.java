/*
 * Report listener whose success and error callbacks both do nothing.
 */
package app.core;

public class EmptyResultListener implements ReportListener {
  @Override
  public void onSuccess() {

  }

  @Override
  public void onError(String message, Exception e) {

  }
}
