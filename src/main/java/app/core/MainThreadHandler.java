package app.core;

import android.os.Handler;
import android.os.Looper;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The main thread's handler, and the Rx schedulers that background work and requests run on.
 * handler and mainHandler are the same handler; the schedulers all run on Rx's IO threads.
 */
public final class MainThreadHandler {
  public static final Handler handler = new Handler(Looper.getMainLooper());
  public static final Handler mainHandler = handler;

  public static final Scheduler scheduler = Schedulers.io();
  public static final Scheduler SCHEDULER = scheduler;
  public static final Scheduler NETWORK_SCHEDULER = scheduler;
  public static final Scheduler requestScheduler = scheduler;
  public static final Scheduler backgroundScheduler = scheduler;

  private MainThreadHandler() {}

  public static void post(Runnable runnable) {
    handler.post(runnable);
  }
}
