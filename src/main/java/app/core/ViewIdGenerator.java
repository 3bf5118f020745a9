package app.core;

import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdGenerator {

  private static final AtomicInteger nextId = new AtomicInteger(1);

  /**
   * Generate a value suitable for use in {@link View#setId(int)} . This value will not collide with ID
   * values generated at build time by aapt for R.id.
   *
   * @return a generated ID value
   */
  public static int generateId() {
    // On API 17 and above the platform generator is used, and the counter below is not touched.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      return View.generateViewId();
    }

    for (;;) {
      final int result = nextId.get();
      // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
      int newValue = result + 1;
      // The cap is 0x00FFFFFF = 16777215, the largest value with a zero high byte.
      if (newValue > 0x00FFFFFF) {
        newValue = 1; // Roll over to 1, not 0.
      }
      // If another thread changed the counter between get and set, the loop retries, so no two
      // callers get the same id.
      if (nextId.compareAndSet(result, newValue)) {
        return result;
      }
    }
  }
}
