/*
 * Plain JUnit checks, without Robolectric, of small helpers. ObservableFlag defers listener calls
 * until dispatchEvent. StateGuard.trySetState refuses state 2 while in state 2 or 3.
 * DelayedRunnable runs its task once but runs it again after a throw. ThrottleTimer allows the
 * first trigger and throttles the next within its interval. ColorUtils packs and unpacks ARGB ints
 * with range checks.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FlagAndGuardTest {

  @Test
  public void flagNotifiesOnlyOnDispatchAndListenersMayUnsubscribeMeanwhile() {
    // Anonymous subclass with a no-op refresh, so only setEnabled changes the value.
    ObservableFlag flag = new ObservableFlag(false) {
      @Override
      public void refresh() {
      }
    };
    List<Boolean> seen = new ArrayList<>();
    FlagListener once = new FlagListener() {
      @Override
      public void onFlagChanged() {
        seen.add(flag.isEnabled());
        // The listener removes itself while being notified, so the second dispatch finds no
        // listener and seen holds one entry.
        flag.removeListener(this);
      }
    };
    flag.addListener(once);

    flag.setEnabled(true);
    // setEnabled alone notifies no one until dispatchEvent.
    assertTrue(seen.isEmpty());
    flag.dispatchEvent();
    flag.dispatchEvent();
    assertEquals(List.of(true), seen);
  }

  @Test
  public void stateGuardRefusesStateTwoOnceInTwoOrThree() {
    StateGuard guard = new StateGuard() {};
    // From the start, 2 is accepted; 2 again is refused; 3 is accepted; 2 from 3 is refused; 0 is
    // accepted; and 2 from 0 is accepted.
    assertTrue(guard.trySetState(2));
    assertFalse(guard.trySetState(2));
    assertTrue(guard.trySetState(3));
    assertFalse(guard.trySetState(2));
    assertTrue(guard.trySetState(0));
    assertTrue(guard.trySetState(2));
  }

  @Test
  public void delayedRunnableRunsItsTaskOnceButRetriesAfterAFailure() {
    int[] runs = {0};
    DelayedRunnable runnable = new DelayedRunnable(() -> {
      runs[0]++;
      if (runs[0] == 1) {
        throw new IllegalStateException("first run fails");
      }
    });
    // The first run's exception does not escape run(), and the task is still counted as not done.
    // The second run executes it again and the third skips it, for 2 runs.
    runnable.run();
    runnable.run();
    runnable.run();
    assertEquals(2, runs[0]);
  }

  @Test
  public void throttleTimerAllowsTheFirstTriggerAndThrottlesOnesWithinTheInterval() {
    List<String> calls = new ArrayList<>();
    ThrottleTimer timer = new ThrottleTimer(60_000, new ThrottleTimer.Listener() {
      @Override
      public void onAllowed() {
        calls.add("allowed");
      }

      @Override
      public void onThrottled() {
        calls.add("throttled");
      }
    });
    // With a 60 s interval, two back-to-back triggers give one allowed and one throttled.
    timer.trigger();
    timer.trigger();
    assertEquals(List.of("allowed", "throttled"), calls);
  }

  @Test
  public void colorPackingRejectsOutOfRangeChannelsAndUnpacksUnsigned() {
    assertEquals(0xFF123456, ColorUtils.packArgb(255, 0x12, 0x34, 0x56));
    // 0xFF123456 is negative as an int, yet alpha unpacks as 255, so the channels come back
    // unsigned.
    assertEquals(List.of(255, 0x12, 0x34, 0x56), toList(ColorUtils.unpackArgb(0xFF123456)));
    // Any channel outside 0..255 throws, whether it is alpha or a colour channel.
    assertThrows(IllegalArgumentException.class, () -> ColorUtils.packArgb(256, 0, 0, 0));
    assertThrows(IllegalArgumentException.class, () -> ColorUtils.packArgb(0, 0, -1, 0));
  }

  private static List<Integer> toList(int[] values) {
    List<Integer> list = new ArrayList<>();
    for (int v : values) {
      list.add(v);
    }
    return list;
  }
}
