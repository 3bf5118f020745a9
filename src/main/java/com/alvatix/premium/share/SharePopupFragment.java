package com.alvatix.premium.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.alvatix.premium.NavigationManager;
import com.alvatix.premium.share.fragment.ShareNetworkMediaPopup;
import com.vstatus.premium.R;

import java.util.ArrayList;
import java.util.List;

import app.core.ShareDest;
import app.core.ShareDestAdapter;
import app.core.ShareDialog;
import app.core.VideoShareDialog;
import com.qualevik.premium.core.mixed_list.feature.share.business.VideoShareInfo;

/**
 * The share popup that share cards open: a card of the shared page (ShareNetworkMediaPopup fills
 * it) above the apps that take shared text. A picked app gets the page's title and url (a video's
 * short link, when it can be had); a context that can host no popup gets the system chooser instead.
 */
public abstract class SharePopupFragment extends ShareDialog {

  /** What a share popup shares. */
  public enum ShareType {
    TYPE_URL
  }

  protected String entrance;
  protected ShareType shareType = ShareType.TYPE_URL;
  protected String targetUrl;
  protected String title;
  protected String thumbnail;
  protected int durationMs;
  protected String durationStr;
  protected String listId;
  protected String listTitle;
  protected String sourceName;
  protected String filePath;
  protected Parcelable shareDetailInfo;
  protected View contentView;
  private VideoShareDialog linkPreloader;
  private String shortLink;

  public static void show(Context context, String pos, String url, String title,
      String description, String logo, String videoId, String sourceId, String specialId,
      String creatorId, String snaplistId, String reportMeta, String extra) {
    ShareNetworkMediaPopup popup = new ShareNetworkMediaPopup();
    popup.setShareData(pos, "url", url, title, description, null, videoId, sourceId, specialId,
        null, snaplistId, null);
    show(context, popup, title, url);
  }

  public static void showPlaylistShare(Context context, String pos, String url, String title,
      String description, String videoCount) {
    ShareNetworkMediaPopup popup = new ShareNetworkMediaPopup();
    popup.setVideoCountInfo(pos, "playlist", url, title, description, videoCount);
    show(context, popup, title, url);
  }

  public static void showChannelShare(Context context, String pos, String url, String title,
      String description, String subscribers) {
    ShareNetworkMediaPopup popup = new ShareNetworkMediaPopup();
    popup.setSubscriberInfo(pos, "channel", url, title, description, subscribers);
    show(context, popup, title, url);
  }

  private static void show(Context context, SharePopupFragment popup, String title, String url) {
    if (context instanceof FragmentActivity) {
      popup.show(((FragmentActivity) context).getSupportFragmentManager().beginTransaction(),
          "share_popup");
      return;
    }
    Intent chooser = Intent.createChooser(shareIntent(title, url), title);
    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    NavigationManager.navigate(context, chooser);
  }

  private static Intent shareIntent(String title, String url) {
    Intent send = new Intent(Intent.ACTION_SEND);
    send.setType("text/plain");
    send.putExtra(Intent.EXTRA_SUBJECT, title);
    send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(title) ? url : title + " " + url);
    return send;
  }

  /**
   * Called once the share data is set (again after a restore): the popup shows and shares it. A
   * shared video (videoId) is sent as its short link, which is fetched from here on
   * (VideoShareDialog; its url while there is none).
   */
  protected void initShareInfo(String linkType, String targetUrl, String title, int durationMs,
      String entrance, String videoId, String feedSourceId, String specialId, String sourceName) {
    this.targetUrl = targetUrl;
    this.title = title;
    this.durationMs = durationMs;
    this.entrance = entrance;
    this.sourceName = sourceName;
    if (TextUtils.isEmpty(videoId) || getActivity() == null) {
      return;
    }
    VideoShareInfo video = new VideoShareInfo();
    video.videoId = videoId;
    video.videoUrl = targetUrl;
    video.title = title;
    video.coverUrl = thumbnail;
    video.positionSource = entrance;
    shareDetailInfo = video;
    linkPreloader = new VideoShareDialog(getActivity(), video, title == null ? "" : title);
    linkPreloader.fetchDynamicLink();
  }

  /** Puts what this popup shares into intent; false when there is nothing to share. */
  protected boolean handleIntent(Intent intent) {
    if (TextUtils.isEmpty(targetUrl)) {
      return false;
    }
    Intent send = shareIntent(title, shortLink != null ? shortLink : targetUrl);
    intent.setAction(send.getAction()).setType(send.getType()).putExtras(send);
    return true;
  }

  private void send(Context context, Intent intent) {
    if (canHandleIntent(Intent.ACTION_SEND, "text/plain", intent)) {
      NavigationManager.navigate(context, intent);
    }
  }

  /** Whether this popup shares to an app that takes act with data of type. */
  public boolean canHandleIntent(String act, String type, Intent intent) {
    return handleIntent(intent);
  }

  /** The word on the card that says what is shared. */
  protected String resolveShareType(ShareType type) {
    return getString(R.string.share_via);
  }

  /** Appends text to sb, after a separator when sb holds text; empty text adds nothing. */
  protected StringBuilder appendText(StringBuilder sb, String text) {
    if (!TextUtils.isEmpty(text)) {
      if (sb.length() > 0) {
        sb.append(" · ");
      }
      sb.append(text);
    }
    return sb;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
      entrance = savedInstanceState.getString("entrance");
      targetUrl = savedInstanceState.getString("target_url");
      title = savedInstanceState.getString("title");
      thumbnail = savedInstanceState.getString("thumbnail");
      durationMs = savedInstanceState.getInt("duration_ms");
      durationStr = savedInstanceState.getString("duration_str");
      listId = savedInstanceState.getString("list_id");
      listTitle = savedInstanceState.getString("list_title");
      sourceName = savedInstanceState.getString("source_name");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("entrance", entrance);
    outState.putString("target_url", targetUrl);
    outState.putString("title", title);
    outState.putString("thumbnail", thumbnail);
    outState.putInt("duration_ms", durationMs);
    outState.putString("duration_str", durationStr);
    outState.putString("list_id", listId);
    outState.putString("list_title", listTitle);
    outState.putString("source_name", sourceName);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
    contentView = inflater.inflate(R.layout.popup_share_card, null, false);
    Intent targets = new Intent(Intent.ACTION_SEND).setType("text/plain");
    List<ShareDest> dests = new ArrayList<>();
    for (ResolveInfo info : inflater.getContext().getPackageManager().queryIntentActivities(targets, 0)) {
      dests.add(new ShareDest(0, 0, info));
    }
    ShareDestAdapter adapter = new ShareDestAdapter(inflater.getContext());
    adapter.setItems(dests);
    GridView grid = contentView.findViewById(R.id.grid_share);
    grid.setAdapter(adapter);
    grid.setOnItemClickListener((parent, view, position, id) -> {
      ShareDest dest = adapter.getItemAt(position);
      Intent intent = new Intent().setClassName(dest.getPackageName(), dest.getActivityName());
      Context context = view.getContext();
      dismiss();
      if (linkPreloader == null) {
        send(context, intent);
        return;
      }
      // A video waits for its short link; without one it goes out with its url.
      linkPreloader.getAsyncResult(true).subscribe(link -> {
        shortLink = link;
        send(context, intent);
      }, error -> send(context, intent));
    });
    return contentView;
  }
}
