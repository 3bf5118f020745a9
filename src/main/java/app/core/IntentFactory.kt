package app.core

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
}
