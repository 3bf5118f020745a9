package com.alvatix.account.utils;

import android.content.Context;

import app.core.AppComponent3;
import app.core.ServiceLocator;

/**
 * The remote UGC switch: when on, every user may create and upload videos, whatever their own
 * UGC or VIP state. Off unless the remote config turns it on.
 */
public final class UGCSwitchHelper {
  private static final String KEY_UGC_SWITCH = "KEY_UGC_SWITCH";

  private UGCSwitchHelper() {
  }

  public static boolean isUgcSwitchOn(Context context) {
    return ServiceLocator.<AppComponent3>getService(context.getApplicationContext())
        .getFlagStore().getBoolean(KEY_UGC_SWITCH, false);
  }
}
