/*
 * Defines the app's notification channels and makes sure a channel exists before its id is handed
 * out: on Android O and later it is created when the system has none with that id.
 * isChannelEnabled checks the app-wide switch first, then the channel's own importance.
 */
package com.alvatix.premium.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

/**
 * The app's notification channels; a channel is created the first time its id is asked for.
 */
public class NotificationChannelManager {

  /**
   * Each constant holds the id the system keys the channel by, the title shown in the system
   * settings, and the importance used when the channel is created.
   */
  public enum Channel {
    CONTENT_PUSH("content_push", "Recommendations", NotificationManager.IMPORTANCE_HIGH),
    COMMENT_PUSH("comment_push", "Comments", NotificationManager.IMPORTANCE_HIGH),
    FOLLOW_PUSH("follow_push", "Followers", NotificationManager.IMPORTANCE_HIGH),
    LIKE_PUSH("like_push", "Likes", NotificationManager.IMPORTANCE_HIGH),
    MESSAGE_PUSH("message_push", "Messages", NotificationManager.IMPORTANCE_HIGH),
    SYSTEM_NOTIFICATION("system_notification", "System", NotificationManager.IMPORTANCE_HIGH),
    DOWNLOAD("download", "Downloads", NotificationManager.IMPORTANCE_LOW),
    OVERLAY_WINDOW("overlay_window", "Floating player", NotificationManager.IMPORTANCE_LOW);

    private final String id;
    private final String title;
    private final int importance;

    Channel(String id, String title, int importance) {
      this.id = id;
      this.title = title;
      this.importance = importance;
    }

    public String getChannelId(Context context) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // An existing channel is left untouched, so this title and importance apply only at first
        // creation, and any change the user made to the channel is kept.
        if (manager.getNotificationChannel(id) == null) {
          manager.createNotificationChannel(new NotificationChannel(id, title, importance));
        }
      }
      return id;
    }
  }

  /** False when the app's notifications are off, or the user turned this channel off. */
  public static boolean isChannelEnabled(Context context, Channel channel) {
    if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
      return false;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager manager = context.getSystemService(NotificationManager.class);
      // getChannelId creates the channel if it is missing, so this reads the channel's importance
      // as it now stands; a channel the user turned off reports IMPORTANCE_NONE.
      NotificationChannel created = manager.getNotificationChannel(channel.getChannelId(context));
      return created.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }
    return true;
  }
}
