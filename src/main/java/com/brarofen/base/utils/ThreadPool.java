/*
 * Runs tasks on two shared cached thread pools, one held by each Priority constant, and execute
 * without a priority uses NORMAL. Each pool's threads come from a PriorityThreadFactory that names
 * them per priority with a running count, marks them daemon and applies the Android thread
 * priority once, when the thread starts.
 */
package com.brarofen.base.utils;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Shared background threads; low-priority work runs on threads of background priority. */
public final class ThreadPool {

  public enum Priority {
    NORMAL(Process.THREAD_PRIORITY_DEFAULT),
    LOW(Process.THREAD_PRIORITY_BACKGROUND);

    final int threadPriority;
    final ExecutorService executor;

    Priority(int threadPriority) {
      this.threadPriority = threadPriority;
      this.executor = Executors.newCachedThreadPool(new PriorityThreadFactory(this));
    }
  }

  private ThreadPool() {}

  public static void execute(Runnable runnable) {
    execute(runnable, Priority.NORMAL);
  }

  public static void execute(Runnable runnable, Priority priority) {
    priority.executor.execute(runnable);
  }

  private static final class PriorityThreadFactory implements ThreadFactory {
    private final Priority priority;
    private final AtomicInteger count = new AtomicInteger();

    PriorityThreadFactory(Priority priority) {
      this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
      Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
          // Set here, inside the new thread, because Process.setThreadPriority(int) changes the
          // calling thread; a cached pool reuses idle threads, so each thread keeps this priority
          // for every later task it runs.
          Process.setThreadPriority(priority.threadPriority);
          runnable.run();
        }
      }, "pool-" + priority.name().toLowerCase() + "-" + count.incrementAndGet());
      thread.setDaemon(true);
      return thread;
    }
  }
}
