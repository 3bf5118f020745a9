/*
 * Forwards selected analytics events to the Facebook SDK, keeping only the property keys
 * whitelisted for each event. The init block fills two tables: EVENT_FILTERS maps an event name to
 * its key whitelist, and PAIR_FILTERS refines wildcard events by event name plus "action" value.
 * logEvent reads both tables and drops any event with no matching entry, so only the combinations
 * listed in init ever reach the SDK.
 */
package app.core

import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.alvatix.premium.app.PhoenixApplication
import org.json.JSONObject

object FacebookEventLogger {
    private val EVENT_FILTERS = HashMap<String, Array<String>>()
    private val PAIR_FILTERS = HashMap<Pair<String, String>, Array<String>>()
    private val WILDCARD_FILTER = arrayOf("*")
    private val ACTION_FILTER = arrayOf("action")
    private val ACTION_CATEGORY_FILTER = arrayOf("action", "uni_category")
    private val ACTION_CATEGORY_STATUS_FILTER = arrayOf("action", "uni_category", "action_status")
    /**
     * Same array object as ACTION_FILTER, so Comment events keep only the action key.
     */
    private val COMMENT_FILTER = ACTION_FILTER

    init {
        EVENT_FILTERS["Publish"] = WILDCARD_FILTER
        EVENT_FILTERS["VideoPlay"] = WILDCARD_FILTER
        EVENT_FILTERS["Task"] = WILDCARD_FILTER
        EVENT_FILTERS["Share"] = ACTION_CATEGORY_FILTER
        EVENT_FILTERS["Comment"] = COMMENT_FILTER

        EVENT_FILTERS["Click"] = WILDCARD_FILTER
        PAIR_FILTERS[Pair("Click", "like.video")] = ACTION_CATEGORY_FILTER
        PAIR_FILTERS[Pair("Click", "ugc.entrance")] = ACTION_CATEGORY_FILTER

        PAIR_FILTERS[Pair("Task", "start")] = ACTION_CATEGORY_FILTER
        PAIR_FILTERS[Pair("Task", "ok")] = ACTION_CATEGORY_FILTER

        PAIR_FILTERS[Pair("VideoPlay", "online_playback.play_stop")] = ACTION_CATEGORY_FILTER

        PAIR_FILTERS[Pair("Publish", "upload.meta")] = ACTION_CATEGORY_STATUS_FILTER
    }

    @JvmStatic
    fun logEvent(event: String, reportPropertyJson: JSONObject) {
        var filter = EVENT_FILTERS[event] ?: return
        // On arrays, == compares references, so only events registered with WILDCARD_FILTER itself
        // take this branch. For example, Click with action "like.video" keeps action and
        // uni_category, while Click with action "play" finds no pair and nothing is logged.
        if (filter == WILDCARD_FILTER) {
            val action = reportPropertyJson.optString("action", null) ?: return
            filter = PAIR_FILTERS[Pair(event, action)] ?: return
        }
        val bundle = Bundle()
        val keys = reportPropertyJson.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            if (filter.contains(key)) {
                val value = reportPropertyJson.get(key)
                // Only Int and String values are copied; values of any other JSON type are
                // skipped.
                when (value) {
                    is Int -> {
                        bundle.putInt(key, value)
                    }
                    is String -> {
                        bundle.putString(key, value)
                    }
                }
            }
        }
        val logger = AppEventsLogger.newLogger(PhoenixApplication.getAppContext())
        logger.logEvent(event, bundle)
    }
}
