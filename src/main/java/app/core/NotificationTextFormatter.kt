package app.core

import android.content.Context
import android.content.Intent
import com.vstatus.premium.R

/**
 * Texts and follow-up work shared by the push handlers.
 */
object NotificationTextFormatter {

    /**
     * "a, b and 3 others" style title: up to the first two names, then the rest of [total] as a
     * count. Empty when no names came.
     */
    @JvmStatic
    fun format(context: Context, names: List<String>?, total: Long): String {
        val shown = names.orEmpty().filter { it.isNotEmpty() }.take(2)
        if (shown.isEmpty()) return ""
        val joined = shown.joinToString(", ")
        val others = total - shown.size
        return if (others > 0) context.getString(R.string.notify_names_and_others, joined, others) else joined
    }

    /**
     * Looks up the video that the push opens, so the preloader can hand out what it already holds
     * when the user taps the notification.
     */
    @JvmStatic
    fun preload(preloadController: PreloadController, intent: Intent, payloadData: PayloadData) {
        val url = intent.data?.getQueryParameter("url") ?: intent.getStringExtra("url") ?: return
        preloadController.getVideoInfo(url)
    }
}
