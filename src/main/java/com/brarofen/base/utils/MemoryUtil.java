/*
 * Reads the system's free memory from ActivityManager. The context must not be null.
 */
package com.brarofen.base.utils;

import android.app.ActivityManager;
import android.content.Context;

public final class MemoryUtil {

  private MemoryUtil() {}

  /** The memory the system has free, in bytes. */
  public static long getAvailMemory(Context context) {
    ActivityManager manager =
        (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
    // getMemoryInfo fills the passed object in place, so availMem is read after it.
    manager.getMemoryInfo(info);
    return info.availMem;
  }
}
