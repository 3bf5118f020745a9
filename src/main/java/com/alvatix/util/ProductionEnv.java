package com.alvatix.util;

import android.util.Log;

/**
 * Logging and error reporting that depend on whether debug logging is on. The debug panel
 * (DragonActivity) switches it through IS_LOGGABLE_FROM_CONFIG. With logging on, errors passed to
 * throwExceptForDebugging are thrown so that they are seen at once; otherwise they are logged.
 */
public final class ProductionEnv {

  public static volatile boolean IS_LOGGABLE_FROM_CONFIG;

  private ProductionEnv() {}

  public static boolean isLoggable() {
    return IS_LOGGABLE_FROM_CONFIG;
  }

  public static void debugLog(String tag, String message) {
    if (isLoggable()) {
      Log.d(tag, String.valueOf(message));
    }
  }

  public static void errorLog(String tag, String message) {
    Log.e(tag, String.valueOf(message));
  }

  public static void printStacktrace(Throwable throwable) {
    if (isLoggable()) {
      Log.w("ProductionEnv", throwable);
    }
  }

  public static void logException(Throwable throwable) {
    logException("ProductionEnv", throwable);
  }

  public static void logException(String tag, Throwable throwable) {
    Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
  }

  public static void throwExceptForDebugging(Throwable throwable) {
    throwExceptForDebugging("ProductionEnv", throwable);
  }

  public static void throwExceptForDebugging(String tag, Throwable throwable) {
    if (isLoggable()) {
      throw throwable instanceof RuntimeException
          ? (RuntimeException) throwable
          : new RuntimeException(tag, throwable);
    }
    logException(tag, throwable);
  }
}
