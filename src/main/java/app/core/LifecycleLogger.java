/*
 * Debug-logs the lifecycle callbacks of a component identified by a tag given at construction.
 * Each on* method writes the tag plus the callback name under the REPORT_LIFECYCLE log tag.
 * Whether anything is written is decided once per instance from ProductionEnv.isLoggable().
 */
package app.core;

import android.util.Log;

import com.alvatix.util.ProductionEnv;

public class LifecycleLogger {
  private final String tag;
  /**
   * Read once when the object is created, so later changes to the logging setting do not affect
   * this instance.
   */
  private Boolean loggable = ProductionEnv.isLoggable();

  public LifecycleLogger(String tag) {
    this.tag = tag;
  }

  public void onAttach() {
    // For example, the tag "Home" logs "Home onAttach".
    if (loggable) log(tag + " onAttach");
  }

  public void onCreate() {
    if (loggable) log(tag + " onCreate");
  }

  public void onCreateView() {
    if (loggable) log(tag + " onCreateView");
  }

  public void onActivityCreated() {
    if (loggable) log(tag + " onActivityCreated");
  }

  public void onStart() {
    if (loggable) log(tag + " onStart");
  }

  public void onResume() {
    if (loggable) log(tag + " onResume");
  }

  public void onPause() {
    if (loggable) log(tag + " onPause");
  }

  public void onStop() {
    if (loggable) log(tag + " onStop");
  }

  public void onDestroyView() {
    if (loggable) log(tag + " onDestroyView");
  }

  public void onDestroy() {
    if (loggable) log(tag + " onDestroy");
  }

  public void onDetach() {
    if (loggable) log(tag + " onDetach");
  }

  private void log(String message) {
    Log.d("REPORT_LIFECYCLE", message);
  }
}
