/*
 * Checks RxBus's filtering of events by code and its transformer for main-thread delivery. The
 * first test subscribes to two codes, sends a code outside the filter and both matching codes,
 * then sends again after unsubscribing. The second test sends from a background thread and drains
 * the main looper to see where delivery happens.
 */
package com.brarofen.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

  @Test
  public void subscribersGetOnlyTheirCodesWithTheSentArguments() {
    List<RxBus.Event> events = new ArrayList<>();
    Subscription subscription = RxBus.getInstance().filter(1011, 1501).subscribe(events::add);

    // Code 6 is not in the filter, so it must not reach the list.
    RxBus.getInstance().send(6);
    // The follow result: state, user id and data, as the account binder sends them.
    RxBus.getInstance().send(1011, 1, "user-1", "data");
    RxBus.getInstance().send(new RxBus.Event(1501, 7, 0, "video-1"));
    // After unsubscribing, the 1011 event sent next is not recorded, so the list holds exactly two
    // events.
    subscription.unsubscribe();
    RxBus.getInstance().send(1011, 2, "user-2", null);

    assertEquals(2, events.size());
    RxBus.Event follow = events.get(0);
    assertEquals(1011, follow.what);
    assertEquals(1, follow.arg1);
    assertEquals("user-1", follow.obj1);
    assertEquals("data", follow.obj2);
    RxBus.Event transcodeFailed = events.get(1);
    assertEquals(7, transcodeFailed.arg1);
    assertEquals("video-1", transcodeFailed.obj1);
  }

  @Test
  public void observeOnMainThreadDeliversEventsSentFromOtherThreadsOnTheMainThread()
      throws Exception {
    List<Thread> threads = new ArrayList<>();
    RxBus.getInstance().filter(1504).compose(RxBus.OBSERVE_ON_MAIN_THREAD)
        .subscribe(event -> threads.add(Thread.currentThread()));

    Thread sender = new Thread(() -> RxBus.getInstance().send(1504));
    sender.start();
    sender.join();
    // Nothing has arrived yet: the event was posted to the main looper rather than delivered on
    // the sender thread.
    assertTrue(threads.isEmpty());
    // Draining the main looper runs the posted delivery.
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(1, threads.size());
    assertSame(Looper.getMainLooper().getThread(), threads.get(0));
  }
}
