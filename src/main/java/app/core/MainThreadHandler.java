package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;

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
  public static final Scheduler IO = requestScheduler;

  /** Database reads and writes, one at a time and in order. */
  public static final Scheduler dbScheduler = Schedulers.from(Executors.newSingleThreadExecutor(
      runnable -> {
        Thread thread = new Thread(runnable, "db");
        thread.setDaemon(true);
        return thread;
      }));

  private MainThreadHandler() {}

  public static void post(Runnable runnable) {
    handler.post(runnable);
  }
}
