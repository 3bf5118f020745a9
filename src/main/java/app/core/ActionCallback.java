/*
 * Callback with a single hook for reporting that a screen was viewed.
 */
package app.core;

public interface ActionCallback {

  void onReportScreenView();
}
