/*
 * Tests AsyncWorker through a Worker subclass whose background work blocks on a latch, so each
 * test decides when that work ends. The started, release and finished latches order the two
 * threads: the test waits on started to know the work is running, counts down release to let it
 * return or throw, and relies on finished before pumping the main looper. onPostExecute and
 * onCancelled only record what reached them, so each test reads the outcome from posted and
 * cancelledCalls.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncWorkerTest {

  private static class Worker extends AsyncWorker<String, Void, String> {
    final CountDownLatch started = new CountDownLatch(1);
    final CountDownLatch release = new CountDownLatch(1);
    final CountDownLatch finished = new CountDownLatch(1);
    /**
     * Atomic because it is written on the pool thread and read on the test thread.
     */
    final AtomicReference<Thread> backgroundThread = new AtomicReference<>();
    /**
     * When set before execute, it is thrown from the work after release, driving the failure path.
     */
    RuntimeException failure;
    String posted;
    int cancelledCalls;

    @Override
    protected String doInBackground(String... params) {
      backgroundThread.set(Thread.currentThread());
      started.countDown();
      try {
        // The wait is capped at 5 seconds, so a test that never releases still ends.
        release.await(5, TimeUnit.SECONDS);
        if (failure != null) {
          throw failure;
        }
        // For example "done" gives "done!".
        return params[0] + "!";
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      } finally {
        finished.countDown();
      }
    }

    @Override
    protected void onPostExecute(String result) {
      posted = result;
    }

    @Override
    protected void onCancelled() {
      cancelledCalls++;
    }
  }

  /** Lets the background work end, then runs what it posted to the main looper. */
  private static void finish(Worker worker) throws InterruptedException {
    worker.release.countDown();
    assertTrue(worker.finished.await(5, TimeUnit.SECONDS));
    // The pool thread posts right after the work returns.
    for (int i = 0; i < 20 && worker.posted == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test
  public void executeRunsTheWorkOffTheMainThreadAndPostsTheResultToIt() throws Exception {
    Worker worker = new Worker();
    worker.execute("done");
    finish(worker);

    // Compares thread identity: the work must not have run on the main looper's thread.
    assertNotSame(Looper.getMainLooper().getThread(), worker.backgroundThread.get());
    assertEquals("done!", worker.posted);
    assertEquals(0, worker.cancelledCalls);
  }

  @Test
  public void cancelDuringTheWorkDropsTheResultAndReportsCancellation() throws Exception {
    Worker worker = new Worker();
    worker.execute("late");
    assertTrue(worker.started.await(5, TimeUnit.SECONDS));
    // Called only after started, so the cancel lands while the work is blocked on release.
    worker.cancel();
    finish(worker);

    assertTrue(worker.isCancelled());
    assertEquals(null, worker.posted);
    // The dropped result must be reported through onCancelled exactly once.
    assertEquals(1, worker.cancelledCalls);
  }

  @Test
  public void failingWorkDropsTheResultAndReportsCancellation() throws Exception {
    Worker worker = new Worker();
    worker.failure = new IllegalArgumentException("bad input");
    worker.execute("x");
    finish(worker);

    // A thrown exception is expected to end like a cancel: no result posted and one onCancelled
    // call.
    assertEquals(null, worker.posted);
    assertEquals(1, worker.cancelledCalls);
    assertTrue(worker.isCancelled());
  }
}
