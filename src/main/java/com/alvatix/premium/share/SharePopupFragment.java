package com.alvatix.premium.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alvatix.premium.NavigationManager;

/**
 * The share sheet that share cards open: the system chooser with the shared page's title and url.
 */
public class SharePopupFragment {

  /** What a share popup shares. */
  public enum ShareType {
    TYPE_URL
  }

  public static void show(Context context, String pos, String url, String title,
      String description, String logo, String videoId, String sourceId, String specialId,
      String creatorId, String snaplistId, String reportMeta, String extra) {
    share(context, title, url);
  }

  public static void showPlaylistShare(Context context, String pos, String url, String title,
      String description, String videoCount) {
    share(context, title, url);
  }

  public static void showChannelShare(Context context, String pos, String url, String title,
      String description, String subscribers) {
    share(context, title, url);
  }

  private static void share(Context context, String title, String url) {
    Intent send = new Intent(Intent.ACTION_SEND);
    send.setType("text/plain");
    send.putExtra(Intent.EXTRA_SUBJECT, title);
    send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(title) ? url : title + " " + url);
    Intent chooser = Intent.createChooser(send, title);
    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    NavigationManager.navigate(context, chooser);
  }
}
