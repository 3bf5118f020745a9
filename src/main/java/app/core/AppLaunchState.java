package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarofen.base.config.GlobalConfig;

import java.util.concurrent.TimeUnit;

/**
 * Whether this run of the app is its first since install, and how long ago that first run was.
 * The first call in the first run records the install time.
 */
public final class AppLaunchState {
  private static Boolean firstLaunch;
  private static long firstLaunchTime;

  private AppLaunchState() {}

  private static synchronized void load() {
    if (firstLaunch != null) {
      return;
    }
    SharedPreferences prefs =
        GlobalConfig.getAppContext().getSharedPreferences("app_launch_state", Context.MODE_PRIVATE);
    firstLaunch = !prefs.contains("first_launch_time");
    if (firstLaunch) {
      prefs.edit().putLong("first_launch_time", System.currentTimeMillis()).apply();
    }
    firstLaunchTime = prefs.getLong("first_launch_time", System.currentTimeMillis());
  }

  public static boolean isFirstLaunch() {
    load();
    return firstLaunch;
  }

  /**
   * True on the day of install (within 24 hours of the first run).
   */
  public static boolean isFirstUse() {
    return "0".equals(getInstallDays());
  }

  public static String getInstallDays() {
    load();
    return String.valueOf(
        TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - firstLaunchTime));
  }
}
