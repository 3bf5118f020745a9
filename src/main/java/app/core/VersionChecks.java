/*
 * Reports whether the device runs at least Android 6.0 (M) or Android 8.0 (O), based on the
 * platform SDK level.
 */
package app.core;

import android.os.Build;

public class VersionChecks {

  public static boolean isAtLeastM() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  }

  public static boolean isAtLeastO() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
  }
}
