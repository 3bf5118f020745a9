package app.core;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Posts and cancels the app's notifications, one per process.
 */
public final class NotificationHelper {
  @SuppressLint("StaticFieldLeak")
  private static volatile NotificationHelper instance;

  private final NotificationManagerCompat manager;

  private NotificationHelper(Context context) {
    manager = NotificationManagerCompat.from(context);
  }

  public static NotificationHelper getInstance(Context context) {
    if (instance == null) {
      synchronized (NotificationHelper.class) {
        if (instance == null) {
          instance = new NotificationHelper(context.getApplicationContext());
        }
      }
    }
    return instance;
  }

  /** Removes the notification with this id, if it is showing. */
  public void cancel(int id) {
    manager.cancel(id);
  }
}
