package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Helpers of the player guide. */
object PlayerGuideHelper {

    /** An intent that opens the guide's url (a landing page, store or app link) in a new task. */
    @JvmStatic
    fun getIntent(context: Context, url: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
