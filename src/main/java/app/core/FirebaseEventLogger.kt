/*
 * Forwards analytics events to Firebase Analytics, keeping only the whitelisted property keys for
 * each event. EVENT_FILTERS, filled in init, maps the four supported event names to their key
 * arrays. logEvent looks the event up there, copies matching properties into a Bundle and logs it
 * under the same event name. Events not in the table are dropped without logging.
 */
package app.core

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.alvatix.premium.app.PhoenixApplication
import org.json.JSONObject

object FirebaseEventLogger {
    private val EVENT_FILTERS = HashMap<String, Array<String>>()
    private val TASK_FILTER = arrayOf(
        "action",
        "position_source",
        "content_id",
        "category",
        "subCategory",
        "title",
        "content_url",
        "duration",
        "download_duration"
    )
    private val VIDEO_PLAY_FILTER = arrayOf(
        "action",
        "content_id",
        "title",
        "category",
        "subCategory",
        "position_source",
        "video_source",
        "content_url",
        "played_time",
        "video_duration",
        "block_time_ms"
    )
    private val SHARE_FILTER = arrayOf(
        "action",
        "position_source",
        "content_id",
        "category",
        "subCategory",
        "title",
        "content_url"
    )
    private val COMMENT_FILTER = arrayOf(
        "action",
        "content_id",
        "content_url",
        "category",
        "subCategory",
        "comment_id",
        "report_type"
    )

    /**
     * Unlike the Facebook logger, there is no per-action refinement here: every whitelisted
     * property is sent whatever the action value is.
     */
    init {
        EVENT_FILTERS["Task"] = TASK_FILTER
        EVENT_FILTERS["VideoPlay"] = VIDEO_PLAY_FILTER
        EVENT_FILTERS["Share"] = SHARE_FILTER
        EVENT_FILTERS["Comment"] = COMMENT_FILTER
    }

    @JvmStatic
    fun logEvent(event: String, reportPropertyJson: JSONObject) {
        val filter = EVENT_FILTERS[event]
        if (filter == null) {
            return
        }
        val bundle = Bundle()
        val keys = reportPropertyJson.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Keys are visited in the JSON object's own iteration order. A whitelisted key that is
            // absent from the JSON is simply left out of the Bundle.
            if (filter.contains(key)) {
                val value = reportPropertyJson.get(key)
                // Each supported boxed type goes to its matching Bundle setter. A value of any
                // other type, such as Double, a nested JSONObject or a JSONArray, is skipped, so a
                // played_time of 1.5 would not be sent.
                when (value) {
                    is Boolean -> {
                        bundle.putBoolean(key, value)
                    }
                    is Int -> {
                        bundle.putInt(key, value)
                    }
                    is Long -> {
                        bundle.putLong(key, value)
                    }
                    is String -> {
                        bundle.putString(key, value)
                    }
                    is Short -> {
                        bundle.putShort(key, value)
                    }
                    is Char -> {
                        bundle.putChar(key, value)
                    }
                    is Float -> {
                        bundle.putFloat(key, value)
                    }
                    is Byte -> {
                        bundle.putByte(key, value)
                    }
                }
            }
        }
        val firebaseAnalytics = FirebaseAnalytics.getInstance(PhoenixApplication.getAppContext())
        firebaseAnalytics.logEvent(event, bundle)
    }
}
