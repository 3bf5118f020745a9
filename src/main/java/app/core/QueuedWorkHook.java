/*
 * Below Android P, wraps the main thread handler's callback. The wrapper clears QueuedWork's
 * pending finisher collection when certain message codes arrive, then forwards each message to the
 * previous callback. The finisher collection and the handler are both reached through reflection.
 * Any failure is logged and clears hookEnabled, so later install calls return early.
 */
package app.core;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.alvatix.util.ProductionEnv;
import com.brarofen.base.utils.ReflectionUtil;

import java.util.Collection;

public class QueuedWorkHook {
  /**
   * Finisher list of android.app.QueuedWork, obtained via reflection.
   */
  private static Collection pendingFinishers;

  public static void installQueuedWorkHook() {
    // Does nothing from API 28 (P) upward.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return;

    // hookEnabled is cleared only by a failed earlier attempt, so installation is not retried
    // after an error.
    if (!hookEnabled) return;

    try {
      final Class<?> clsQueuedWork = Class.forName("android.app.QueuedWork");
      // The static field name differs by release: sPendingWorkFinishers below O, sFinishers from O
      // up to the P cutoff.
      pendingFinishers = (Collection) ReflectionUtil.getStaticFieldValue(clsQueuedWork,
          (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) ? "sPendingWorkFinishers" : "sFinishers");

      // Wrap the callback of the main thread's handler.
      Object currentActivityThread =
          ReflectionUtil.invokeStaticMethod(Class.forName("android.app.ActivityThread"),
              "currentActivityThread");
      if (currentActivityThread != null) {
        Handler handler = (Handler) ReflectionUtil.getFieldValue(currentActivityThread, "mH");
        if (handler != null) {
          Handler.Callback delegate = (Handler.Callback) ReflectionUtil.getFieldValue(Handler.class,
              handler, "mCallback");
          HandlerCallbackWrapper wrapper = new HandlerCallbackWrapper(delegate);
          // The old callback is kept as the delegate, so the handling it did before still runs
          // after the wrapper.
          ReflectionUtil.setFieldValue(Handler.class, handler, "mCallback", wrapper);
        }
      }
    } catch (Throwable t) {
      ProductionEnv.debugLog("ActivityThreadHook", t.toString());
      hookEnabled = false;
    }
  }

  private static void flushQueuedWork() {
    if (pendingFinishers != null) {
      // Stays null if reflection failed before the assignment, hence the check.
      pendingFinishers.clear();
    }
  }

  /**
   * Starts true and is set false only by the catch in installQueuedWorkHook.
   */
  private static boolean hookEnabled = true;

  static class HandlerCallbackWrapper implements Handler.Callback {
    @Override public boolean handleMessage(Message msg) {
      // Drop pending finishers before these messages are handled.
      switch (msg.what) {
        case 137:
        case 116:
        case 115:
        case 104:
        case 103:
        case 102:
        case 101: {
          flushQueuedWork();
          break;
        }
      }
      // Every message, whether listed above or not, still reaches the original callback when one
      // existed.
      if (delegate != null) {
        return delegate.handleMessage(msg);
      }
      // Returning false lets the Handler's own handleMessage still run when there is no previous callback.
      return false;
    }

    private Handler.Callback delegate;

    private HandlerCallbackWrapper(Handler.Callback delegate) {
      this.delegate = delegate;
    }
  }
}
