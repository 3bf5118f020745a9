package com.brarofen.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class SystemUtil {

  /**
   * Unwraps context wrappers until an activity is found; null when there is none.
   */
  public static Activity getActivityFromContext(Context context) {
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return (Activity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }
}
