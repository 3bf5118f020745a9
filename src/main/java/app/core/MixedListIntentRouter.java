/*
 * Routes intents fired from mixed-list cards to a dialog, a share popup, an activity, an RxBus
 * event or NavigationManager, and maps list URIs to the fragment that shows them. handleCardIntent
 * drives the flow: handleIntentImpl normalizes the intent, then dispatches on its action and, for
 * ACTION_VIEW, on the data's host and path. Only when that returns true does it post a list
 * refresh event (when the intent has a component) and request the click log URL. Several branches
 * end in protected hooks that return false, so a subclass can take them over.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.ui.dialog.VideoReportDialogFragment;
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment;
import com.alvatix.premium.NavigationManager;
import com.alvatix.premium.activity.CommonMixedListActivity;
import com.alvatix.premium.activity.TranslucentMixedListActivity;
import com.alvatix.premium.fragment.DiscoveryFragment;
import com.alvatix.premium.fragment.StaggeredDiscoveryFragment;
import com.alvatix.premium.share.SharePopupFragment;
import com.alvatix.util.ProductionEnv;
import com.brarofen.base.utils.RxBus;

import org.greenrobot.eventbus.EventBus;

import java.net.URISyntaxException;
import java.util.List;
import java.util.regex.Pattern;

public class MixedListIntentRouter extends CardViewHolderRegistry {
  private static final Pattern creatorListPattern =
      Pattern.compile("/list/creator/[^/]+/snaplists");
  private FlagStore flagStore;
  private HttpClient httpClient;

  public MixedListIntentRouter(HttpClient httpClient, FlagStore flagStore) {
    this.httpClient = httpClient;
    this.flagStore = flagStore;
  }

  /**
   * Declared final, so subclasses change routing only through handleIntentImpl and its hooks. A
   * false result skips both the refresh event and the click log.
   */
  @Override
  public final boolean handleCardIntent(
      @NonNull Context context, @Nullable Card card, @NonNull Intent intent) {

    if (!handleIntentImpl(context, intent, card)) {
      return false;
    }

    // send refresh event
    if (intent.getComponent() != null) {
      // Posted only when the intent names an explicit component, which the list branches set
      // through setClass.
      ListRefreshEvent refreshEvent = new ListRefreshEvent();
      EventBus.getDefault().post(refreshEvent);
    }

    // send click log
    HttpHelper.sendGetRequest(this.httpClient, intent.getStringExtra("click_log"));

    return true;
  }

  /**
   * Mutates the caller's intent. For a local-host link whose pos extra is non-empty and differs
   * from the URI's pos, it rewrites the data so the URI carries the extra's value and keeps the
   * MIME type. Example: data /list/x?pos=a with extra pos=b becomes /list/x?pos=b.
   */
  private static void normalizeIntent(Intent intent) {
    if (intent == null) {
      return;
    }

    // A missing action is treated as a view, so the ACTION_VIEW branch of handleIntentImpl picks
    // it up.
    if (intent.getAction() == null) {
      intent.setAction(Intent.ACTION_VIEW);
    }

    Uri uri = intent.getData();
    if (uri == null) {
      return;
    }

    String host = uri.getHost();
    if (TextUtils.isEmpty(host)) {
      return;
    }
    if (!host.endsWith(NavigationManager.LOCAL_HOST_SUFFIX)) {
      return;
    }

    String uriUp = uri.getQueryParameter("pos");
    String intentUp = intent.getStringExtra("pos");
    // Nothing changes when the extra is absent or already equal. A URI with no pos but a non-empty
    // extra gains one.
    if (TextUtils.isEmpty(intentUp) || TextUtils.equals(intentUp, uriUp)) {
      return;
    }

    intent.setDataAndType(
        UriParamUtils.removeQueryParameter(uri, "pos")
            .buildUpon()
            .appendQueryParameter("pos", intentUp)
            .build(),
        intent.getType());
  }

  protected boolean handleIntentImpl(
      @NonNull Context context, @NonNull Intent intent, @Nullable Card card) {
    // Lets Parcelable extras of the app's own classes be unparceled with this class's loader.
    intent.setExtrasClassLoader(this.getClass().getClassLoader());
    normalizeIntent(intent);

    Log.d("mixed_list", "handleIntentImpl: intent= " + IntentHelper2.describe(intent));

    String action = intent.getAction();
    // Feedback is the only action that needs no data URI. It needs a FragmentActivity to host the
    // dialog and passes all extras as the dialog's arguments.
    if ("alvatix.intent.action.VIDEO_FEEDBACK".equals(action)) {
      if (!(context instanceof FragmentActivity)) {
        return false;
      }

      VideoReportDialogFragment fragment = new VideoReportDialogFragment();
      fragment.setArguments(intent.getExtras());
      fragment.show(((FragmentActivity) context).getSupportFragmentManager());
      return true;
    }

    // Every other action requires data, and an intent without it is rejected.
    Uri uri = intent.getData();
    if (uri == null) {
      Log.e("mixed_list", "invalid intent: " + intent);
      return false;
    }

    String host = uri.getHost();
    // Read after normalizeIntent, so for local links this matches the URI's pos.
    String up = intent.getStringExtra("pos");

    if (Intent.ACTION_VIEW.equals(action)) {
      return handleViewIntent(context, intent, card, host, up);
    } else if ("alvatix.intent.action.SEARCH".equals(action)) {
      return handleSearchIntent(context, intent, host);
    } else if ("alvatix.intent.action.SHARE".equals(action)) {
      return handleShare(context, card, uri, intent);
    } else if ("alvatix.intent.action.WAHTSAPP_SHARE".equals(action)) {
      return handleWhatsAppShare(context, card, uri, intent);
    } else if ("phoenix.intent.action.MAIN".equals(action)) {
      return handleSpecialUri(context, intent, uri);
    } else if ("alvatix.intent.action.SEND_RXBUS_EVENT".equals(action)) {
      // A missing rxbus_event extra sends event id -1.
      RxBus.getInstance().send(intent.getIntExtra("rxbus_event", -1), intent);
      return true;
    } else if ("phoenix.intent.action.EXPLORE_NAVIGATE".equals(action)) {
      NavigationManager.navigate(context, intent);
      return true;
    }

    Log.d("mixed_list", "handleIntentImpl: unknown intent: " + intent);
    return false;
  }

  /**
   * Links whose host does not end with the local suffix go to handleExternalUri. Local ones are
   * dispatched by path prefix, and the order matters: /detail/sync_list and /detail/rcmd must be
   * tested before the broader /detail, and /immersive_detail is rewritten to /detail/rcmd before
   * going to the same handler.
   */
  protected boolean handleViewIntent(
      Context context, Intent intent, Card card, String host, String up) {
    if (host == null) {
      Log.e("mixed_list", "invalid intent: " + intent);
      return false;
    }

    Uri uri = intent.getData();
    // The placeholder package _package.local is replaced with this app's package for local and
    // external links alike.
    if (TextUtils.equals(intent.getPackage(), "_package.local")) {
      intent.setPackage(context.getPackageName());
    }

    if (!host.endsWith(NavigationManager.LOCAL_HOST_SUFFIX)) {
      // not local uri
      return handleExternalUri(context, intent, uri, host);
    }

    // local uri
    if (intent.getPackage() == null) {
      intent.setPackage(context.getPackageName());
    }

    // A local URI must carry a path, because it is read here without a null check.
    String path = uri.getPath();
    if (path.startsWith("/detail/sync_list")) {
      return handleSyncListDetail(context, intent, card);
    } else if (path.startsWith("/detail/rcmd")) {
      return handleSpecialCard(context, intent, card);
    } else if (path.startsWith("/immersive_detail")) {
      intent.setData(intent.getData().buildUpon().path("/detail/rcmd").build());
      return handleSpecialCard(context, intent, card);
    } else if (path.startsWith("/detail")) {
      return handleSpecialCard(context, intent, card);
    } else if (TextUtils.equals(path, "/list/special/detail")) {
      intent.setClass(context, TranslucentMixedListActivity.class);
      return NavigationManager.navigate(context, intent);
    } else if (path.startsWith("/list/similar/immersive/videos")) {
      intent.setClass(context, TranslucentMixedListActivity.class);
      // setFlags replaces any flags already on the intent with CLEAR_TOP alone.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      return NavigationManager.navigate(context, intent);
    } else if (path.startsWith("/list/")) {
      return openCommonList(context, intent);
    } else if (path.startsWith("/tab/hashTag/page")) {
      return canHandle(context, intent);
    } else {
      Log.e("mixed_list", "unknown path: " + path);
      return false;
    }
  }

  /**
   * Overridable. The default opens every generic list in CommonMixedListActivity.
   */
  protected boolean openCommonList(Context context, Intent intent) {
    intent.setClass(context, CommonMixedListActivity.class);
    return NavigationManager.navigate(context, intent);
  }

  protected boolean canHandle(Context context, Intent intent) {
    return true;
  }

  /**
   * Market details links are handed to the store. For http links containing the encoded form
   * placeholder, the placeholder is replaced by a fixed encoded prefix plus this device's udid,
   * and the intent's data is updated. The uri argument passed on still holds the original URI.
   */
  private boolean handleExternalUri(Context context, Intent intent, Uri uri, String host) {
    if (TextUtils.equals(uri.getScheme(), "market") && TextUtils.equals(host, "details")) {
      return NavigationManager.openMarket(context, intent);
    }

    String url = uri.toString();
    if (url.startsWith("http") && url.contains("*%7Cgoogle_form_udid%7C*")) {
      String replacedUrl =
          url.replace(
              "*%7Cgoogle_form_udid%7C*",
              "%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23%23"
                  + DeviceIdProvider2.getUdid(context));
      intent.setData(Uri.parse(replacedUrl));
    }

    return handleUriIntent(context, intent, uri);
  }

  /**
   * The default declines external links so a subclass can open them.
   */
  protected boolean handleUriIntent(Context context, Intent intent, Uri uri) {
    return false;
  }

  /**
   * The default declines search intents.
   */
  protected boolean handleSearchIntent(Context context, Intent intent, String host) {
    return false;
  }

  /**
   * The default declines main-action intents.
   */
  protected boolean handleSpecialUri(Context context, Intent intent, Uri uri) {
    return false;
  }

  /**
   * Needs a url query parameter. Title, cover, label and icon come from the card, and the ids come
   * from the URI. The description is the cover URL when one exists, otherwise the card's label.
   */
  private boolean handleShare(Context context, Card card, Uri uri, Intent intent) {
    String url = uri.getQueryParameter("url");
    if (TextUtils.isEmpty(url)) {
      return false;
    }

    String title = CardUtils.getTitle(card);
    String cover = CardUtils.getCoverUrl(card);
    String description = TextUtils.isEmpty(cover) ? CardUtils.getLabel(card) : cover;
    String logo = CardUtils.getIconUrl(card);
    String videoId = uri.getQueryParameter("videoId");
    String sourceId = uri.getQueryParameter("feedSourceId");
    String specialId = uri.getQueryParameter("specialId");
    String snaplistId = uri.getQueryParameter("snaplistId");

    // creatorId
    Intent intentInside = null;
    // The card's own action is parsed as an intent URI so that creatorId and report_meta can be
    // read from its extras. A malformed action is passed to throwExceptForDebugging and leaves
    // both values null.
    try {
      if (card != null && card.action != null) {
        intentInside = Intent.parseUri(card.action, Intent.URI_INTENT_SCHEME);
      }
    } catch (URISyntaxException e) {
      ProductionEnv.throwExceptForDebugging(e);
    }
    String creatorId = null;
    // get report mat
    String reportMeta = null;
    if (intentInside != null) {
      creatorId = intentInside.getStringExtra("creatorId");
      reportMeta = intentInside.getStringExtra("report_meta");
    }
    // The URI's creatorId is used only when the card action supplies none.
    if (TextUtils.isEmpty(creatorId)) {
      creatorId = uri.getQueryParameter("creatorId");
    }

    // pos
    String pos = intent.getStringExtra("pos");
    // pos falls back to the card's position source when the intent has none.
    if (TextUtils.isEmpty(pos) && card != null) {
      pos = CardUtils.getPositionSource(card);
    }

    String playListVideoCount = intent.getStringExtra("playlist_video_count");
    String channelSubscriber = intent.getStringExtra("channel_subscribers");

    // Playlist and channel URLs get the compact popup only when their count or subscriber extra is
    // present. Otherwise they fall through to the full popup.
    boolean isYouTube = YoutubeUrlUtils.isPlaylistUrl(url) || YoutubeUrlUtils.isChannelUrl(url);
    if (isYouTube) {
      if (!TextUtils.isEmpty(playListVideoCount)) {
        SharePopupFragment.showPlaylistShare(
            context, pos, url, title, description, playListVideoCount);
        return true;
      } else if (!TextUtils.isEmpty(channelSubscriber)) {
        SharePopupFragment.showChannelShare(
            context, pos, url, title, description, channelSubscriber);
        return true;
      }
    }

    SharePopupFragment.show(
        context,
        pos,
        url,
        title,
        description,
        logo,
        videoId,
        sourceId,
        specialId,
        creatorId,
        snaplistId,
        reportMeta,
        null);

    return true;
  }

  /**
   * Gathers the same data as handleShare, but the final popup goes through the overridable
   * showSharePopup. The playlist and channel shortcuts stay fixed.
   */
  private boolean handleWhatsAppShare(Context context, Card card, Uri uri, Intent intent) {
    String url = uri.getQueryParameter("url");
    if (TextUtils.isEmpty(url)) {
      return false;
    }

    String title = CardUtils.getTitle(card);
    String cover = CardUtils.getCoverUrl(card);
    String description = TextUtils.isEmpty(cover) ? CardUtils.getLabel(card) : cover;
    String logo = CardUtils.getIconUrl(card);
    String videoId = uri.getQueryParameter("videoId");
    String sourceId = uri.getQueryParameter("feedSourceId");
    String specialId = uri.getQueryParameter("specialId");
    String snaplistId = uri.getQueryParameter("snaplistId");

    Intent intentInside = null;
    try {
      if (card != null && card.action != null) {
        intentInside = Intent.parseUri(card.action, Intent.URI_INTENT_SCHEME);
      }
    } catch (URISyntaxException e) {
      ProductionEnv.throwExceptForDebugging(e);
    }
    String creatorId = null;
    // get report mat
    String reportMeta = null;
    if (intentInside != null) {
      creatorId = intentInside.getStringExtra("creatorId");
      reportMeta = intentInside.getStringExtra("report_meta");
    }
    if (TextUtils.isEmpty(creatorId)) {
      creatorId = uri.getQueryParameter("creatorId");
    }

    String pos = intent.getStringExtra("pos");
    if (TextUtils.isEmpty(pos) && card != null) {
      pos = CardUtils.getPositionSource(card);
    }

    String playListVideoCount = intent.getStringExtra("playlist_video_count");
    String channelSubscriber = intent.getStringExtra("channel_subscribers");

    boolean isYouTube = YoutubeUrlUtils.isPlaylistUrl(url) || YoutubeUrlUtils.isChannelUrl(url);
    if (isYouTube) {
      if (!TextUtils.isEmpty(playListVideoCount)) {
        SharePopupFragment.showPlaylistShare(
            context, pos, url, title, description, playListVideoCount);
        return true;
      } else if (!TextUtils.isEmpty(channelSubscriber)) {
        SharePopupFragment.showChannelShare(
            context, pos, url, title, description, channelSubscriber);
        return true;
      }
    }

    showSharePopup(
        context,
        url,
        title,
        description,
        logo,
        videoId,
        sourceId,
        specialId,
        snaplistId,
        creatorId,
        reportMeta,
        pos);

    return true;
  }

  /**
   * Parameter order here puts snaplistId before creatorId, while SharePopupFragment.show takes
   * creatorId first, so the call below swaps them.
   */
  protected void showSharePopup(
      Context context,
      String url,
      String title,
      String description,
      String logo,
      String videoId,
      String sourceId,
      String specialId,
      String snaplistId,
      String creatorId,
      String reportMeta,
      String pos) {
    SharePopupFragment.show(
        context,
        pos,
        url,
        title,
        description,
        logo,
        videoId,
        sourceId,
        specialId,
        creatorId,
        snaplistId,
        reportMeta,
        null);
  }

  /**
   * Hook for sync-list detail links; the default declines.
   */
  protected boolean handleSyncListDetail(Context context, Intent intent, Card card) {
    return false;
  }

  /**
   * Hook for detail and recommendation links; the default declines.
   */
  protected boolean handleSpecialCard(Context context, Intent intent, Card card) {
    return false;
  }

  /**
   * Returns null unless the normalized intent has data whose first path segment is list. For
   * example, /list/feedStream qualifies and /detail/1 does not.
   */
  @Nullable
  @Override
  public FragmentInfo createListRoute(String route, Intent intent) {
    if (intent == null) {
      return null;
    }

    // Mutates the intent's data just as handleIntentImpl does, so pos travels in the URL the
    // fragment receives.
    normalizeIntent(intent);
    Uri uri = intent.getData();
    if (uri == null) {
      return null;
    }

    List<String> pathSegments = uri.getPathSegments();
    if (pathSegments == null || pathSegments.size() < 1) {
      return null;
    }

    if (!TextUtils.equals("list", pathSegments.get(0))) {
      return null;
    }

    // onCreateListFragment is declared non-null, so the debug log can read its fragment class.
    FragmentInfo info = onCreateListFragment(route, intent, uri, pathSegments);

    ProductionEnv.debugLog(
        "mixed_list", "uri=" + uri + ", fragment=" + info.getFragmentClass().getName());
    return info;
  }

  @NonNull
  protected FragmentInfo onCreateListFragment(
      String route, Intent intent, Uri uri, List<String> pathSegments) {
    // The fragment receives the URI without scheme and host under the url key, added to the
    // intent's extras or to a new bundle when there are none.
    String url = UriUtils.stripSchemeAndHost(uri);

    String path = "";
    Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
    if (uri != null) {
      path = uri.getPath();
    }
    bundle.putString("url", url);

    FragmentInfo info;
    // Exact paths /list/feedStream and /list/richFeedStream get the discovery fragments, and every
    // other list path gets the networked mixed list.
    if (TextUtils.equals("/list/feedStream", path)) {
      info = new FragmentInfo(route, new PageReferrer(route), DiscoveryFragment.class, bundle);
    } else if (TextUtils.equals("/list/richFeedStream", path)) {
      info =
          new FragmentInfo(route, new PageReferrer(route), StaggeredDiscoveryFragment.class, bundle);
    } else {
      info =
          new FragmentInfo(route, new PageReferrer(route), NetworkMixedListFragment.class, bundle);
    }
    return info;
  }
}
