package app.core;

import android.net.Uri;
import android.text.TextUtils;

public class YoutubeUrlUtils {

  private static boolean isYoutube(Uri uri) {
    String host = uri.getHost();
    return host != null && (host.endsWith("youtube.com") || host.endsWith("youtu.be"));
  }

  /** A YouTube playlist page: /playlist?list=... */
  public static boolean isPlaylistUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    Uri uri = Uri.parse(url);
    return isYoutube(uri) && "/playlist".equals(uri.getPath())
        && !TextUtils.isEmpty(uri.getQueryParameter("list"));
  }

  /** A YouTube channel page: /channel/..., /c/... or /user/... */
  public static boolean isChannelUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    Uri uri = Uri.parse(url);
    String path = uri.getPath();
    return isYoutube(uri) && path != null
        && (path.startsWith("/channel/") || path.startsWith("/c/") || path.startsWith("/user/"));
  }
}
