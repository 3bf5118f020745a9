package app.core

import android.content.Intent
import android.net.Uri
import com.alvatix.premium.NavigationManager

/**
 * The intents rich-text spans hand to the card click listener; PugcUriRouter routes them by path.
 * pos names where the tap came from.
 */
fun createIntent(uid: String, pos: String): Intent =
  viewIntent(Uri.parse(NavigationManager.HOME_URI).buildUpon().path("/user_page")
    .appendQueryParameter("uid", uid).appendQueryParameter("pos", pos).build())

fun createIntent(topicName: String, topicId: String, pos: String): Intent =
  viewIntent(Uri.parse(NavigationManager.HOME_URI).buildUpon().path("/topic/detail")
    .appendQueryParameter("id", topicId).appendQueryParameter("name", topicName)
    .appendQueryParameter("pos", pos).build())
    .putExtra("id", topicId).putExtra("name", topicName)

private fun viewIntent(uri: Uri): Intent = Intent(Intent.ACTION_VIEW, uri)
