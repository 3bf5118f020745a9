/*
 * Builds a share link response locally, with no network call. The entity id is rewritten only in
 * local test mode and only for watch_video entities: a channel, playlist or video id is taken out
 * of the given URL and formatted into a URL template read from the pref.switches shared
 * preferences. The share text is either a generated changelog line or the given text, with null
 * turned into empty. The result is emitted as a single-item Observable.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.alvatix.premium.app.PhoenixApplication;
import com.alvatix.premium.share.request.SharelinkResponse;
import com.brarofen.base.config.GlobalConfig;
import com.brarofen.base.utils.SystemUtil;

import java.util.Locale;

import rx.Observable;

public class LocalShareLinkRepository implements ShareLinkApi {

    @Override
    public Observable<SharelinkResponse> getShareLink(String from, String entityType,
                                                      String entityId, String text,
                                                      int withPic, String shareType,
                                                      String socialUserId, String userName,
                                                      String userIconUrl) {
        entityId = getEntityId(entityType, entityId);
        // Runs after the id rewrite, so a changelog text embeds the rewritten id.
        text = getText(shareType, entityId, text);
        return Observable.just(new SharelinkResponse(entityId, text));
    }

    private String getEntityId(String entityType, String entityId) {
        // Each early return keeps the id unchanged: outside test mode, for another entity type,
        // with an empty template, or when no id can be extracted.
        if (!PhoenixApplication.getInstance().isLocalTestMode()) {
            return entityId;
        }
        if (!"watch_video".equals(entityType)) {
            return entityId;
        }
        String newEntityIdFormat = getUrlFormat(entityId);
        if (TextUtils.isEmpty(newEntityIdFormat)) {
            return entityId;
        }
        String oldEntityId = extractId(entityId);
        if (TextUtils.isEmpty(oldEntityId)) {
            return entityId;
        }
        // The template's %s receives the extracted id; for example, an id abc goes into the video
        // template in place of %s. Locale.US keeps the formatting independent of the device
        // locale.
        return String.format(Locale.US, newEntityIdFormat, oldEntityId);
    }

    private static String getUrlFormat(String entityId) {
        // Outside test mode this returns an empty template, which makes getEntityId keep the
        // original id.
        if (!PhoenixApplication.getInstance().isLocalTestMode()) {
            return "";
        }
        SharedPreferences sharedPreferences = GlobalConfig.getAppContext().getSharedPreferences("pref.switches", Context.MODE_PRIVATE);
        // Channel and playlist templates default to empty, so those URLs are rewritten only if a
        // template was stored. Any other URL falls back to the built-in video template.
        if (isChannelUrl(entityId)) {
            return sharedPreferences.getString("key.share_channel_url_format", "");
        }
        if (isPlaylistUrl(entityId)) {
            return sharedPreferences.getString("key.share_playlist_url_format", "");
        }
        return sharedPreferences.getString("key.share_video_url_format", "https://www.share-host.example/watch?v=%s");
    }

    private static boolean isChannelUrl(String entityId) {
        // Matches the marker as a substring anywhere in the id.
        return !TextUtils.isEmpty(entityId) && entityId.contains("/channel/");
    }

    private static boolean isPlaylistUrl(String entityId) {
        return !TextUtils.isEmpty(entityId) && entityId.contains("/playlist?list=");
    }

    private String extractId(String entityId) {
        // Checks channel before playlist, in the same order as getUrlFormat, so the template and
        // the extracted id are of the same kind.
        if (isChannelUrl(entityId)) {
            return extractChannelId(entityId);
        }
        if (isPlaylistUrl(entityId)) {
            return extractPlaylistId(entityId);
        }
        return extractVideoId(entityId);
    }

    private static String extractVideoId(String entityId) {
        if (TextUtils.isEmpty(entityId)) {
            return "";
        }
        return VideoUrlUtils.getVideoId(entityId);
    }

    private static String extractPlaylistId(String entityId) {
        if (TextUtils.isEmpty(entityId)) {
            return "";
        }
        Uri uri = Uri.parse(entityId);
        // getQueryParameter gives null when there is no list parameter. getEntityId treats null as
        // empty and keeps the original id.
        return uri.getQueryParameter("list");
    }

    private static String extractChannelId(String entityId) {
        if (TextUtils.isEmpty(entityId)) {
            return "";
        }
        String tag = "channel/";
        int start = entityId.indexOf(tag);
        // Returns empty when the tag is missing or nothing follows it. For a/channel/XY/videos,
        // start moves past channel/ and the id runs to the next slash, giving XY; a/channel/XY
        // with no further slash also gives XY.
        if (start < 0 || start + tag.length() >= entityId.length()) {
            return "";
        }
        start += tag.length();
        int end = entityId.indexOf("/", start);
        return end < 0 ? entityId.substring(start) : entityId.substring(start, end);
    }

    private static String getText(String shareType, String entityId, String text) {
        // A changelog share ignores the given text. It joins two string resources, the app version
        // name and the entity id with spaces; an empty entity id gives empty text.
        if (TextUtils.equals(shareType, "change_log")) {
            if (TextUtils.isEmpty(entityId)) {
                return "";
            }
            return PhoenixApplication.getAppContext().getString(R.string.share_alvatix_from_changelog)
                    + " " + SystemUtil.getVersionName(PhoenixApplication.getAppContext())
                    + " " + PhoenixApplication.getAppContext().getString(R.string.change_log_feature_title)
                    + " " + entityId;
        }
        return TextUtils.isEmpty(text) ? "" : text;
    }

}
