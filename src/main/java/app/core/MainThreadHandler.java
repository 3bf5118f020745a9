package app.core;

import android.os.Handler;
import android.os.Looper;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The main thread's handler, for work posted back to the UI, and the background schedulers that
 * work and requests are moved to.
 */
public final class MainThreadHandler {

  public static final Handler handler = new Handler(Looper.getMainLooper());
  public static final Handler mainHandler = handler;

  /** Background work such as disk, cache and bookkeeping jobs. */
  public static final Scheduler scheduler = Schedulers.io();
  public static final Scheduler SCHEDULER = scheduler;
  public static final Scheduler backgroundScheduler = scheduler;

  /** Network requests. */
  public static final Scheduler requestScheduler = Schedulers.io();
  public static final Scheduler NETWORK_SCHEDULER = requestScheduler;

  private MainThreadHandler() {}

  public static void post(Runnable runnable) {
    handler.post(runnable);
  }
}
