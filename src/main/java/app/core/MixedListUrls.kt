/*
 * Builds the URI strings that name mixed-list endpoints. These cover similar videos, banners and
 * icons by category, creator and user lists, topics and background-music collections. Some results
 * are absolute, based on ApiUrls.BASE_URL, and others are bare relative paths such as
 * "/list/topic". The category-based getters re-derive a canonical URL from an incoming one,
 * keeping only its category.
 */
package app.core

import android.net.Uri
import com.alvatix.exoplayer.impl.VideoDetailInfo
import com.alvatix.util.ProductionEnv
import java.util.HashMap
import java.util.regex.Pattern

object MixedListUrls {

  object CreatorPathMatcher {
    /**
     * Not anchored, so a find() on "/list/creator/abc/videos" matches and group 1 is "abc". A user
     * id containing "/" would not round-trip.
     */
    val CREATOR_VIDEOS_PATTERN: Pattern = Pattern.compile("list/creator/([^/]+)/videos")
  }

  fun getSimilarImmersiveUri(video: VideoDetailInfo, originUri: Uri?) =
    buildUri(video, originUri, "/list/similar/immersive/fullscreen", false)

  /**
   * Starts from the origin URI's query parameters, so unrelated ones pass through. The video's id,
   * url, title and origin position are then set over them, along with the download flag as "1" or
   * "0".
   */
  private fun buildUri(
    info: VideoDetailInfo,
    originUri: Uri?,
    targetPath: String,
    isFromDownload: Boolean
  ): Uri {
    val params = originUri?.toQueryMap() ?: HashMap()
    params.putParam("video_id", info.videoId)
    params.putParam("video_url", info.videoUrl)
    params.putParam("video_title", info.title)
    // origin_position comes from the parsed meta string, not from the video's own fields; it is
    // null when meta is null or lacks that key.
    val originPosition =
      info.meta?.let { MetaParser.parse(it) }?.get("origin_position")
    params.putParam("origin_position", originPosition)
    params.putParam("is_from_download", if (isFromDownload) "1" else "0")
    return Uri.parse(ApiUrls.BASE_URL).buildUpon().apply {
      // path() replaces any path already in BASE_URL with targetPath.
      path(targetPath)
      params.forEach { appendParam(it.key, it.value) }
    }.build()
  }

  /**
   * Gets fixed icon url.
   * `/list/fixed_icon?category=dog`.
   *
   * @param urlParameter the url, like: /list/fixed_icon?category=dog.
   * @return fixed icon url, or null if the url or its category is missing.
   */
  @JvmStatic
  fun getFixedIconUrlFromUrl(urlParameter: String?): String? {
    // Only the category survives: for "/list/fixed_icon?category=dog&x=1" the result is
    // "/list/fixed_icon?category=dog". The category is decoded by getQueryParameter and re-encoded
    // by appendQueryParameter.
    if (urlParameter == null) {
      return null
    }
    val uri = Uri.parse(urlParameter)
    val category = uri.getQueryParameter("category")
    if (category != null) {
      return getFixedIconUrl(category)
    } else {
      ProductionEnv.throwExceptForDebugging(NullPointerException("$urlParameter:category can't be null"))
      return null
    }
  }

  @JvmStatic
  fun getFixedIconUrl(category: String): String =
    Uri.parse("/list/fixed_icon").buildUpon()
      .appendQueryParameter("category", category)
      .build().toString()

  /**
   * Gets mini banner url.
   * `/list/mini_banner?category=dog`.
   *
   * @param urlParameter the url, like: /list/mini_banner?category=dog.
   * @return mini banner url, or null if the url or its category is missing.
   */
  @JvmStatic
  fun getMiniBannerUrlFromUrl(urlParameter: String?): String? {
    if (urlParameter == null) {
      return null
    }
    val uri = Uri.parse(urlParameter)
    val category = uri.getQueryParameter("category")
    if (category != null) {
      return getMiniBannerUrl(category)
    } else {
      ProductionEnv.throwExceptForDebugging(NullPointerException("$urlParameter:category can't be null"))
      return null
    }
  }

  @JvmStatic
  fun getMiniBannerUrl(category: String): String =
    Uri.parse("/list/mini_banner").buildUpon()
      .appendQueryParameter("category", category)
      .build().toString()

  /**
   * @param url May like: /list/banner?category=dog
   */
  @JvmStatic
  fun getBannerUrlFromUrl(url: String?): String? {
    // A URL without a category goes to throwExceptForDebugging, and null is returned if that call
    // returns.
    if (url == null) {
      return null
    }

    val uri = Uri.parse(url)
    val category: String? = uri.getQueryParameter("category")
    if (category == null) {
      ProductionEnv.throwExceptForDebugging(NullPointerException("$url:category can't be null"))
      return null
    }
    return getBannerUrl(category)
  }

  @JvmStatic
  fun getBannerUrl(category: String?): String {
    val builder = Uri.parse("/list/banner").buildUpon()
    builder.appendQueryParameter("category", category)
    return builder.build().toString()
  }

  /**
   * The user id is placed straight into the path without encoding, matching what
   * CREATOR_VIDEOS_PATTERN captures.
   */
  @JvmStatic
  fun getCreatorVideosUrl(userId: String): String {
    return Uri.parse("/list/creator/${userId}/videos").buildUpon().toString()
  }

  @JvmStatic
  fun getRecommendedFollowVideosUrl(userId: String?, pos: String): String {
    return Uri.parse(ApiUrls.BASE_URL + "/list/recommended_follow/user/videos").buildUpon()
      .appendQueryParameter("user_id", userId).appendQueryParameter("pos", pos).toString()
  }

  @JvmStatic
  fun getLikeVideosUrl(userId: String): String {
    return Uri.parse(ApiUrls.BASE_URL + "/list/like_videos").buildUpon()
      .appendQueryParameter("user_id", userId).build().toString()
  }

  @JvmStatic
  fun getFollowingUrl(userId: String): String {
    return Uri.parse(ApiUrls.BASE_URL + "/list/user/following").buildUpon()
      .appendQueryParameter("user_id", userId).build().toString()
  }

  /**
   * With the default, getFollowersUrl("42") gives BASE_URL +
   * "/list/user/followers?user_id=42&key_should_show_followed_me_tag=1".
   */
  @JvmStatic
  fun getFollowersUrl(userId: String, showFollowedMeTag: Boolean = true): String {
    return Uri.parse(ApiUrls.BASE_URL + "/list/user/followers").buildUpon()
      .appendQueryParameter("user_id", userId)
      .appendQueryParameter(
        "key_should_show_followed_me_tag",
        if (showFollowedMeTag) "1" else "0"
      ).build().toString()
  }

  @JvmStatic
  fun getSuperfansUrl(userId: String): String {
    return Uri.parse(ApiUrls.BASE_URL + "/list/user/superfans").buildUpon()
      .appendQueryParameter("user_id", userId).toString()
  }

  @JvmStatic
  fun getAtUserUrl(query: String?): String =
    Uri.parse(ApiUrls.BASE_URL + "/list/at_user").buildUpon().withParam("query", query)
      .build().toString()

  @JvmStatic
  fun getTopicUrl(): String {
    return Uri.parse("/list/topic").buildUpon()
      .build().toString()
  }

  /**
   * The query order is pos and then topic_id, for example
   * "/list/trending_topic?pos=home&topic_id=7"; the result is relative, with no base URL.
   */
  @JvmStatic
  fun getTrendingTopicUrl(topicId: String, pos: String): String {
    return Uri.parse("/list/trending_topic").buildUpon()
      .appendQueryParameter("pos", pos)
      .appendQueryParameter("topic_id", topicId)
      .build().toString()
  }

  @JvmStatic
  fun getNewTopicUrl(topicId: String, pos: String): String {
    return Uri.parse("/list/new_topic").buildUpon()
      .appendQueryParameter("pos", pos)
      .appendQueryParameter("topic_id", topicId)
      .build().toString()
  }

  @JvmStatic
  fun getRecommendCreatorUrl(): String {
    // Unlike the getters that concatenate a path onto BASE_URL, path() here drops any path the
    // base URL carries.
    return Uri.parse(ApiUrls.BASE_URL).buildUpon().path("/list/recommend_creator")
      .build().toString()
  }

  /**
   * Returns the URL of similar creator list
   *
   * @param userId The original creator id, NonNull
   */
  @JvmStatic
  fun getSimilarCreatorUrl(userId: String): String {
    return Uri.parse(ApiUrls.BASE_URL).buildUpon().path("/list/similar/creator")
      .appendQueryParameter("user_id", userId).build().toString()
  }

  @JvmStatic
  fun getRecommendCreatorWithoutFollowingUrl(): String {
    return Uri.parse(ApiUrls.BASE_URL).buildUpon()
      .path("/list/recommend_creator/without_following")
      .build().toString()
  }

  @JvmStatic
  fun getSelfTimelineUrl(): String {
    return Uri.parse(ApiUrls.BASE_URL).buildUpon().path("/list/self/timeline").build()
      .toString()
  }

  /**
   * bgmId is written in decimal, so 12L becomes "bgm_id=12" after pos.
   */
  fun getBgmCollectVideoUrl(bgmId: Long, pos: String): String {
    return Uri.parse("/list/bgm_collect_video").buildUpon()
      .appendQueryParameter("pos", pos)
      .appendQueryParameter("bgm_id", bgmId.toString())
      .build().toString()
  }

  /**
   * Changes the builder it is given and returns nothing, so the caller must add this before
   * calling build().
   */
  fun appendUgcUploadingFlag(builder: Uri.Builder) {
    builder.appendQueryParameter("show_ugc_uploading_video", "true")
  }
}
