/*
 * Tells whether the calling thread is running the main Looper.
 */
package com.brarofen.base.utils;

import android.os.Looper;

public final class ThreadUtil {

  private ThreadUtil() {}

  public static boolean currentOnMainThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }
}
