/*
 * Callbacks for a load starting, its typed result, clearing, failure with a source, and
 * cancellation.
 */
package app.core;

public interface LoadListener {
  void onLoadStarted();
  <T> void onResourceReady(T resource);
  void onLoadCleared();
  void onLoadFailed(Object src);
  void onLoadCanceled();
}
