/*
 * Logs the message as the tag and the exception's stack trace as the text, then passes both to the
 * app-wide error listener when one is registered.
 */
package app.core;

import android.util.Log;

public class ErrorLogger {

  public static void logError(String message, Exception e) {
    Log.e(message, Log.getStackTraceString(e));
    ErrorListener listener = AppEnv.getInstance().getErrorListener();
    if (listener != null) {
      listener.onError(message, e);
    }
  }

}
