/*
 * Builds a VideoDetailInfo from a feed Card or an Intent. A card whose data is VideoCardData
 * supplies its info directly. Any other card has its action string parsed into an Intent, gets
 * card-derived values copied in as extras, and is then mapped by fromIntent. fromIntent reads
 * named extras first and then, if the intent carries a data Uri, query parameters such as videoId
 * and url.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.VideoCardData;
import com.alvatix.account.entity.UserInfo;
import com.alvatix.exoplayer.impl.VideoDetailInfo;
import com.alvatix.util.ProductionEnv;
import com.brarofen.base.utils.TextUtil;

public final class VideoDetailMapper2 {

  @Nullable
  public static VideoDetailInfo fromCard(@NonNull Card card) {
    if (card.data instanceof VideoCardData) {
      return ((VideoCardData) card.data).getVideoInfo();
    }
    // Other cards describe the video through their action URI, so an empty or unparseable action
    // yields null.
    Intent intent = IntentHelper2.parseIntent(card.action);
    if (intent == null) {
      return null;
    }
    String duration = CardUtils.getDurationText(card);
    // Only non-empty values are written, so a duration or cover already carried in the action
    // URI's extras is kept when the card has none.
    if (!TextUtils.isEmpty(duration)) {
      intent.putExtra("duration", duration);
    }
    String cover = CardUtils.getCoverUrl(card);
    if (!TextUtils.isEmpty(cover)) {
      intent.putExtra("cover_url", cover);
    }
    intent.putExtra("source_icon", CardAnnotations.getSourceIcon(card));
    intent.putExtra("source_name", CardAnnotations.getSourceName(card));
    intent.putExtra("is_favorite", CardAnnotations.isFavorite(card));
    intent.putExtra("favorite_count", CardAnnotations.getFavoriteCount(card));
    VideoDetailInfo detailInfo = fromIntent(intent);
    // fromIntent reads no share-count extra, so this value is set on the result after mapping.
    detailInfo.shareCount = CardAnnotations.getShareCount(card);
    return detailInfo;
  }

  public static VideoDetailInfo fromIntentAndCard(
      @NonNull Intent intent, @Nullable Card card) {
    // Only a VideoCardData card is used. For any other card, or no card, only the intent is mapped
    // and the card's action is ignored.
    if (card != null && card.data instanceof VideoCardData) {
      return VideoDetailMapper2.fromCard(card);
    } else {
      return VideoDetailMapper2.fromIntent(intent);
    }
  }

  @NonNull
  public static VideoDetailInfo fromIntent(@NonNull Intent intent) {
    VideoDetailInfo detailInfo = new VideoDetailInfo();
    detailInfo.title = intent.getStringExtra("video_title");
    // If reading the play count fails, the exception goes to ProductionEnv, viewCount keeps its
    // initial value, and the remaining fields are still read.
    try {
      detailInfo.viewCount = intent.getLongExtra("play_count", 0);
    } catch (Exception e) {
      ProductionEnv.throwExceptForDebugging(e);
    }
    detailInfo.author = intent.getStringExtra("author");
    detailInfo.duration = intent.getStringExtra("duration");
    detailInfo.cover = intent.getStringExtra("cover_url");
    detailInfo.setCreatorId(intent.getStringExtra("creatorId"));
    detailInfo.pos = intent.getStringExtra("pos");
    detailInfo.meta = intent.getStringExtra("report_meta");
    detailInfo.startPosition = intent.getLongExtra("start_position", 0);
    // Without an end_position extra, the end defaults to the milliseconds parsed from the duration
    // read above, so duration must be assigned first.
    detailInfo.endPosition = intent.getLongExtra("end_position",
        TextUtil.parseFormatTimeForMilliseconds(detailInfo.duration));
    // Missing width and height extras give a 16:9 ratio.
    detailInfo.ratioWidth = intent.getIntExtra("width", 16);
    detailInfo.ratioHeight = intent.getIntExtra("height", 9);
    // Only the int 1 counts as favorited; 0, a missing extra or any other value means false.
    detailInfo.isFavorited = intent.getIntExtra("is_favorite", 0) == 1;
    detailInfo.loveCount = intent.getLongExtra("favorite_count", 0);
    detailInfo.mVideoSourceFlag = intent.getStringExtra(
        "video_source_flag");
    String sourceIcon = intent.getStringExtra("source_icon");
    String sourceName = intent.getStringExtra("source_name");

    // A creator is attached only when a creatorId extra exists, and its avatar and name may still
    // be null.
    if (detailInfo.getCreatorId() != null) {
      UserInfo userInfo = new UserInfo(detailInfo.getCreatorId());
      userInfo.setAvatar(sourceIcon);
      userInfo.setName(sourceName);
      detailInfo.creator = userInfo;
    }

    Uri uri = intent.getData();
    // With no data Uri, videoId, videoUrl and the other Uri fields keep their initial values.
    if (uri == null) {
      return detailInfo;
    }

    // The pos extra takes precedence, and the Uri's pos is used only when the extra is null or
    // empty; for example, extra "" with ?pos=3 gives "3".
    if (TextUtils.isEmpty(detailInfo.pos)) {
      detailInfo.pos = uri.getQueryParameter("pos");
    }
    detailInfo.videoId = uri.getQueryParameter("videoId");
    detailInfo.snaplistId = uri.getQueryParameter("snaplistId");
    detailInfo.specialId = uri.getQueryParameter("specialId");
    detailInfo.feedSourceId = uri.getQueryParameter("feedSourceId");
    detailInfo.videoUrl = uri.getQueryParameter("url");
    detailInfo.serverTag = uri.getQueryParameter("serverTag");
    detailInfo.referUrl = uri.getQueryParameter("refer_url");
    detailInfo.query = uri.getQueryParameter("query");
    detailInfo.cardPosition = uri.getQueryParameter("card_pos");
    detailInfo.fileUrl = uri.getQueryParameter("file_url");
    return detailInfo;
  }
}
