/*
 * Copies text to the system clipboard through the application context held by GlobalConfig, which
 * must be set first.
 */
package com.brarofen.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.brarofen.base.config.GlobalConfig;

public final class ClipboardUtil {

  private ClipboardUtil() {}

  /** Puts plain text on the system clipboard. */
  public static void copyText(CharSequence text) {
    ClipboardManager manager = (ClipboardManager) GlobalConfig.getAppContext()
        .getSystemService(Context.CLIPBOARD_SERVICE);
    if (manager != null) {
      // The clip gets no label.
      manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }
  }
}
