package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alvatix.exoplayer.impl.VideoDetailInfo
import com.alvatix.premium.NavigationManager

/**
 * The in-app intents for a user's page and a topic's page, as PugcUriRouter routes them by path;
 * pos names where the request came from.
 */
object IntentFactory {

    @JvmStatic
    fun createUserProfileIntent(uid: String, pos: String): Intent = app.core.createIntent(uid, pos)

    /** With no pos the uri carries none. */
    @JvmStatic
    fun personalIntent(uid: String, pos: String?): Intent =
        if (pos != null) app.core.createIntent(uid, pos)
        else Intent(Intent.ACTION_VIEW, Uri.parse(ApiUrls.BASE_URL).buildUpon().path("/user_page")
            .appendQueryParameter("uid", uid).build())

    /** A user's page with the user id (and pos) also as extras, which the page reads as its arguments. */
    @JvmStatic
    fun createIntent(uid: String, pos: String?): Intent =
        personalIntent(uid, pos).putExtra("user_id", uid).putExtra("pos", pos)

    /** A creator's page opened from a video's card: the video and the part tapped (from) go along. */
    @JvmStatic
    fun createCreatorIntent(creatorId: String, pos: String, videoId: String?, from: String, scene: String?): Intent =
        createIntent(creatorId, pos).putExtra("video_id", videoId).putExtra("from", from).putExtra("scene", scene)

    @JvmStatic
    fun createTopicIntent(topicName: String, topicId: String, pos: String): Intent =
        app.core.createIntent(topicName, topicId, pos)

    /** The action of a search intent, which the card router opens in the search screens. */
    const val ACTION_SEARCH = "alvatix.intent.action.SEARCH"

    /** A search for query, as PugcUriRouter opens it under /list/search_result (SearchResultActivity). */
    @JvmStatic
    fun createSearchIntent(query: String, pos: String, idSearchEnable: Int): Intent =
        Intent(ACTION_SEARCH, Uri.parse(NavigationManager.HOME_URI).buildUpon().path("/list/search_result")
            .appendQueryParameter("query", query)
            .appendQueryParameter("pos", pos)
            .appendQueryParameter("id_search_enable", idSearchEnable.toString()).build())

    /** The card list of one video, as the mixed list opens it under /list/feedStream. */
    @JvmStatic
    fun videoIntent(context: Context, videoId: String): Intent = feedStreamIntent(context, "video_id", videoId)

    /** The card list of one comment, as the mixed list opens it under /list/feedStream. */
    @JvmStatic
    fun commentIntent(context: Context, commentId: String): Intent = feedStreamIntent(context, "comment_id", commentId)

    private fun feedStreamIntent(context: Context, key: String, id: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(ApiUrls.BASE_URL).buildUpon().path("/list/feedStream")
            .appendQueryParameter(key, id).build()).setPackage(context.packageName)

    /**
     * A video's detail page in the app, as videoDetail builds it; flag is put as a boolean extra so
     * the page knows where it came from.
     */
    @JvmStatic
    fun createVideoDetailIntent(videoId: String, videoUrl: String, pos: String, flag: String): Intent =
        videoDetail(videoId, videoUrl, pos, flag)

    /**
     * A video's detail page carrying what VideoDetailMapper2.fromIntent reads back, and the
     * creator's id, which the creator's page beside the video takes; fromLanding marks a start from
     * the landing page.
     */
    @JvmStatic
    fun createVideoIntent(info: VideoDetailInfo, fromLanding: Boolean): Intent {
        val uri = Uri.parse(NavigationManager.HOME_URI).buildUpon().path("/detail")
            .appendQueryParameter("videoId", info.videoId)
            .appendQueryParameter("url", info.videoUrl)
        info.pos?.let { uri.appendQueryParameter("pos", it) }
        return Intent(Intent.ACTION_VIEW, uri.build())
            .putExtra("video_title", info.title)
            .putExtra("author", info.author)
            .putExtra("duration", info.duration)
            .putExtra("cover_url", info.cover)
            .putExtra("width", info.ratioWidth)
            .putExtra("height", info.ratioHeight)
            .putExtra("is_favorite", if (info.isFavorited) 1 else 0)
            .putExtra("favorite_count", info.loveCount)
            .putExtra("key.from_landing", fromLanding)
            .putExtra("user_id", info.creator?.id)
    }
    /** A user's page; a missing id gives the page of no user, which shows nothing. */
    @JvmStatic
    fun userProfile(uid: String?, pos: String): Intent = createIntent(uid ?: "", pos)

    /** A video's detail page in the app, with the video's id and url as the page reads them. */
    @JvmStatic
    fun videoDetail(videoId: String, videoUrl: String, pos: String, flag: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(NavigationManager.HOME_URI).buildUpon().path("/detail")
            .appendQueryParameter("videoId", videoId)
            .appendQueryParameter("url", videoUrl)
            .appendQueryParameter("pos", pos).build()).putExtra(flag, true)

    /** A video's detail page carrying the comment (and its parent) a message is about. */
    @JvmStatic
    fun videoComment(videoId: String, videoUrl: String, commentId: String, parentId: String,
                     pos: String, flag: String, notificationId: String): Intent =
        videoDetail(videoId, videoUrl, pos, flag)
            .putExtra("comment_id", commentId)
            .putExtra("parent_id", parentId)
            .putExtra("notification_id", notificationId)

    /** The board owner's page (its Messages tab holds the board), with the post and comment. */
    @JvmStatic
    fun guestBook(ownerId: String?, pos: String, postId: String?, postCommentId: String?): Intent =
        userProfile(ownerId, pos).putExtra("post_id", postId).putExtra("post_comment_id", postCommentId)

    /** A topic's page; a missing name is passed as empty. */
    @JvmStatic
    fun topicDetail(topicName: String?, topicId: String, pos: String): Intent =
        createTopicIntent(topicName ?: "", topicId, pos)

    /** The signed-in user's own page, as a push opens it; newTask starts it in a task of its own. */
    @JvmStatic
    fun createLandingIntent(user: com.alvatix.account.entity.UserInfo?, newTask: Boolean): Intent =
        personalIntent(user?.id ?: "", "push").apply { if (newTask) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
}

/** The intent as an intent: URI, which a card's action holds and CardUtils parses back. */
fun Intent.toUriString(): String = toUri(Intent.URI_INTENT_SCHEME)

/** The video's detail page link. */
fun com.landatec.em.api.proto.Video.toDetailUrl(): String? =
    IntentFactory.videoDetail(id?.toString() ?: "", url ?: "", "tab.notification",
        "FLAG_VIDEO_DETAIL_FROM_NOTIFICATION").dataString
