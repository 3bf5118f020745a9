package app.core;

import android.net.Uri;
import android.text.TextUtils;

import com.alvatix.exoplayer.impl.VideoDetailInfo;

public class Router {

  /**
   * The link of the recommended-video detail list for the given video: the card's own link, or
   * "phoenix://home.local/detail/rcmd" when the card has none, with the video's id as "videoId"
   * unless the link already names one.
   */
  public static Uri buildRcmdVideoDetailUri(VideoDetailInfo video, Uri data) {
    Uri base = data != null ? data : Uri.parse("phoenix://home.local/detail/rcmd");
    if (video == null || TextUtils.isEmpty(video.videoId)
        || !TextUtils.isEmpty(base.getQueryParameter("videoId"))) {
      return base;
    }
    return base.buildUpon().appendQueryParameter("videoId", video.videoId).build();
  }
}
