package app.core;

import com.alvatix.util.ProductionEnv;

/** Marks a step of push handling in the debug log. */
public final class PushTrace {
  private PushTrace() {
  }

  public static void start(String step) {
    ProductionEnv.debugLog("PushTrace", step + " at " + System.currentTimeMillis());
  }
}
