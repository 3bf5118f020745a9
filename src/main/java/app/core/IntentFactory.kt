package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * The in-app intents for a user's page and a topic's page, as PugcUriRouter routes them by path;
 * pos names where the request came from.
 */
object IntentFactory {

    @JvmStatic
    fun createUserProfileIntent(uid: String, pos: String): Intent = createIntent(uid, pos)

    /** With no pos the uri carries none. */
    @JvmStatic
    fun personalIntent(uid: String, pos: String?): Intent =
        if (pos != null) createIntent(uid, pos)
        else Intent(Intent.ACTION_VIEW, Uri.parse(ApiUrls.BASE_URL).buildUpon().path("/user_page")
            .appendQueryParameter("uid", uid).build())

    @JvmStatic
    fun createTopicIntent(topicName: String, topicId: String, pos: String): Intent =
        createIntent(topicName, topicId, pos)

    /** The card list of one video, as the mixed list opens it under /list/feedStream. */
    @JvmStatic
    fun videoIntent(context: Context, videoId: String): Intent = feedStreamIntent(context, "video_id", videoId)

    /** The card list of one comment, as the mixed list opens it under /list/feedStream. */
    @JvmStatic
    fun commentIntent(context: Context, commentId: String): Intent = feedStreamIntent(context, "comment_id", commentId)

    private fun feedStreamIntent(context: Context, key: String, id: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(ApiUrls.BASE_URL).buildUpon().path("/list/feedStream")
            .appendQueryParameter(key, id).build()).setPackage(context.packageName)

    /** A video's detail page; flag is put as a boolean extra so the page knows where it came from. */
    @JvmStatic
    fun createVideoDetailIntent(videoId: String, videoUrl: String, pos: String, flag: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(ApiUrls.BASE_URL).buildUpon().path("/detail")
            .appendQueryParameter("video_id", videoId)
            .appendQueryParameter("url", videoUrl)
            .appendQueryParameter("pos", pos).build()).putExtra(flag, true)

    /** The signed-in user's own page, as a push opens it; newTask starts it in a task of its own. */
    @JvmStatic
    fun createLandingIntent(user: com.alvatix.account.entity.UserInfo?, newTask: Boolean): Intent =
        personalIntent(user?.id ?: "", "push").apply { if (newTask) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
}
