/*
 * Configures and shows a share card for a web media link inside a popup. Callers fill the state
 * through setShareData or one of the two wrappers that add a video count or a subscriber text.
 * onCreate restores the subclass fields and passes everything to initShareInfo, and
 * onActivityCreated then binds the card. The card subtitle is chosen from the target URL: playlist
 * links show a video count, channel links a subscriber text, and any other link the duration, each
 * followed by the URL host.
 */
package com.alvatix.premium.share.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvatix.premium.share.SharePopupFragment;
import com.alvatix.util.ProductionEnv;
import com.brarofen.base.utils.TextUtil;
import app.core.UrlHostExtractor;

import app.core.ResourceIds2;
import app.core.ShareCardBinder;
import app.core.ShareCardInfo;
import app.core.AsyncWorker;
import app.core.MediaUrlUtil;

public class ShareNetworkMediaPopup extends SharePopupFragment {
  /**
   * Restored from saved state. When true, the card shows a placeholder icon with the URL as its
   * title, and no share action is wired.
   */
  private boolean needExtract = false;
  private AsyncWorker pendingTask;

  private String linkType;
  private String videoId;
  private String feedSourceId;
  private String specialId;
  private String videoCount;
  private String subscriberStr;


  /**
   * Returns without changing any field when targetUrl is empty, so an earlier setup stays in
   * place. Sets shareType to URL and resets needExtract, and keeps the duration both as text and
   * as parsed milliseconds. videoCount and subscriberStr are left untouched, so values from an
   * earlier call remain.
   */
  public void setShareData(String entrance, String linkType, String targetUrl, String title, String thumbnail, String durationStr, String videoId, String feedSourceId, String specialId, String listTitle, String listId, String sourceName) {
    if (TextUtils.isEmpty(targetUrl)) {
      return;
    }
    needExtract = false;
    this.entrance = entrance;
    this.shareType = ShareType.TYPE_URL;
    this.targetUrl = targetUrl;
    this.title = title;
    this.thumbnail = thumbnail;
    this.durationMs = (int) TextUtil.parseFormatTimeForMilliseconds(durationStr);
    this.durationStr = durationStr;
    this.linkType = linkType;
    this.videoId = videoId;
    this.feedSourceId = feedSourceId;
    this.specialId = specialId;
    this.listId = listId;
    this.listTitle = listTitle;
    this.sourceName = sourceName;
  }

  public void setVideoCountInfo(String entrance, String linkType, String targetUrl, String title,
      String thumbnail, String videoCount) {
    if (TextUtils.isEmpty(targetUrl)) {
      return;
    }
    // Called first because it sets targetUrl, which getSubtitleText later uses to pick the
    // video-count subtitle.
    setShareData(entrance, linkType, targetUrl, title, thumbnail, null, null, null, null, null,
        null, null);
    this.videoCount = videoCount;
  }

  public void setSubscriberInfo(String entrance, String linkType, String targetUrl, String title,
      String thumbnail, String subscriberStr) {
    if (TextUtils.isEmpty(targetUrl)) {
      return;
    }
    // As in setVideoCountInfo, the base fields are filled before the subscriber text is stored.
    setShareData(entrance, linkType, targetUrl, title, thumbnail, null, null, null, null, null,
        null, null);
    this.subscriberStr = subscriberStr;
  }


  @Override
  public boolean canHandleIntent(String act, String type, Intent intent) {
    return handleIntent(intent);
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The keys must match those written in onSaveInstanceState. An empty bundle is treated like a
    // first start, keeping the values set through the setters.
    if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
      linkType = savedInstanceState.getString("link_type");
      videoId = savedInstanceState.getString("video_id");
      feedSourceId = savedInstanceState.getString("feed_source_id");
      specialId = savedInstanceState.getString("special_id");
      needExtract = savedInstanceState.getBoolean("need_extract");
      videoCount = savedInstanceState.getString("video_count");
      subscriberStr = savedInstanceState.getString("subscriber_str");
    }

    // Runs after the restore, so on recreation initShareInfo receives the saved link type and ids
    // instead of nulls.
    initShareInfo(linkType, targetUrl, title, durationMs, entrance, videoId, feedSourceId,
        specialId, sourceName);
  }


  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("link_type", linkType);
    outState.putString("video_id", videoId);
    outState.putString("feed_source_id", feedSourceId);
    outState.putString("special_id", specialId);
    outState.putBoolean("need_extract", needExtract);
    outState.putString("video_count", videoCount);
    outState.putString("subscriber_str", subscriberStr);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The values 2 and 1 are passed as typeRes to ShareCardInfo. Only the non-extract branch also
    // registers the share action, through shareItemWithInfo.
    if (!needExtract) {
      shareItemWithInfo(title, thumbnail, 2, durationStr);
    } else {
      showItemWithDuration(targetUrl, ResourceIds2.drawable.speeddial_icon_placeholder, 1, -1);
    }

  }


  private void showItemWithDuration(String title, int thumbnailRes, int typeRes, long duration) {
    if (contentView != null) {
      // Negative durations are clamped to 0, so the -1 passed from onActivityCreated formats as
      // zero. The value is multiplied by 1000, so it is taken in seconds. For playlist or channel
      // URLs, getSubtitleText ignores the formatted duration.
      duration = duration < 0 ? 0 : duration;
      String durationStr = TextUtil.formatTimeMillis(1000 * duration);
      ShareCardInfo shareCardInfo = new ShareCardInfo(thumbnailRes, typeRes, title,
          getSubtitleText(durationStr), resolveShareType(shareType));
      ShareCardBinder.bindCard(contentView, shareCardInfo);
    }
  }


  private void shareItemWithInfo(String title, String thumbnailUrl, int typeRes,
      String durationStr) {
    if (contentView != null) {

      String subtitle = getSubtitleText(durationStr);
      ShareCardInfo shareCardInfo = new ShareCardInfo(thumbnailUrl, typeRes, title, subtitle,
          resolveShareType(shareType));
      ShareCardBinder.bindCard(contentView, shareCardInfo);
      // The card is bound first, and then the share action receives the arguments from
      // buildShareArguments.
      ShareCardBinder.onShareAction(ShareNetworkMediaPopup.this, contentView, shareType,
          buildShareArguments());
    }
  }

  private Bundle buildShareArguments() {
    Bundle arguments = new Bundle();
    // These are the keys read by the share action; the entrance is sent under "pos".
    arguments.putString("title", title);
    arguments.putString("target_url", targetUrl);
    arguments.putString("pos", entrance);
    arguments.putParcelable("share_detail_info", shareDetailInfo);
    return arguments;
  }

  private String getSubtitleText(String durationStr) {
    // Reports an empty targetUrl through ProductionEnv.throwExceptForDebugging before the URL
    // checks below.
    validateTitle();
    // Playlist is checked before channel, so a URL matching both gets the video-count subtitle.
    if (MediaUrlUtil.isPlaylistUrl(targetUrl)) {
      return getVideoCountSubtitle();
    }
    if (MediaUrlUtil.isChannelUrl(targetUrl)) {
      return getSubscriberSubtitle();
    }
    return getDurationSubtitle(durationStr);
  }


  private String getSubscriberSubtitle() {
    StringBuilder sb = appendText(new StringBuilder(), subscriberStr);
    sb = appendText(sb, UrlHostExtractor.extractHost(targetUrl));
    return sb.toString();
  }

  /**
   * The video_total string is formatted with videoCount, and the URL host is appended after it.
   */
  private String getVideoCountSubtitle() {
    StringBuilder sb = appendText(new StringBuilder(),
        getString(ResourceIds2.string.video_total, videoCount));
    sb = appendText(sb, UrlHostExtractor.extractHost(targetUrl));
    return sb.toString();
  }


  private void validateTitle() {
    if (TextUtils.isEmpty(targetUrl)) {
      IllegalStateException exception =
          new IllegalStateException("title = " + title + ", videoId = " + videoId + ", entrance = "
              + entrance + ", thumbnail = " + thumbnail + ", listId = " + listId
              + "， linkType = " + linkType + ", filePath = " + filePath + ", needExtract = "
              + needExtract);
      ProductionEnv.throwExceptForDebugging(exception);
    }
  }

  private String getDurationSubtitle(String durationStr) {
    StringBuilder sb = new StringBuilder();
    // Example: "03:25" gives the duration followed by the host, while an empty value or "00:00"
    // leaves only the host.
    if (!TextUtils.isEmpty(durationStr) && !"00:00".equals(durationStr)) {
      sb = appendText(sb, durationStr);
    }

    sb = appendText(sb, UrlHostExtractor.extractHost(targetUrl));
    return sb.toString();
  }


  @Override
  public void onDismiss() {
    // The pending task is cancelled before the base class handles the dismissal.
    cancelPendingTask();
    super.onDismiss();
  }

  @Override
  public void onStop() {
    super.onStop();
    cancelPendingTask();
  }

  private void cancelPendingTask() {
    // A task that is already cancelled is skipped, and the field is cleared only after a cancel
    // made here.
    if (pendingTask != null && !pendingTask.isCancelled()) {
      pendingTask.cancel();
      pendingTask = null;
    }
  }

}
