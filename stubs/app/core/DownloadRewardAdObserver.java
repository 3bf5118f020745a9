package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the download reward ad's load observer: no ad service runs here, so no ad ever
 * finishes loading and the listener is never called.
 */
public final class DownloadRewardAdObserver implements AdLoadObserver {
  @Override
  public void setListener(Function1<? super Boolean, Unit> listener) {
  }

  @Override
  public void release() {
  }
}
