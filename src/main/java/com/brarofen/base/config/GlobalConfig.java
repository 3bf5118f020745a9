package com.brarofen.base.config;

import android.content.Context;

/** Holds the application context for code that has no context of its own. */
public final class GlobalConfig {

  private static Context appContext;

  private GlobalConfig() {}

  public static void setAppContext(Context context) {
    appContext = context;
  }

  public static Context getAppContext() {
    return appContext;
  }
}
