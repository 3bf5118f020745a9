/*
 * Decides for each report event whether it is sent, using an optional remote sampling
 * configuration. shouldReport scans the configured items in order and takes the first one whose
 * event name and action match. It then combines that item's canReport flag with a random
 * percentage draw from isSampled. When there is no configuration, no item list or no matching
 * item, every event is reported.
 */
package app.core

import android.text.TextUtils
import com.alvatix.premium.log.EventSampleConfig
import com.alvatix.premium.log.EventSampleConfigItem
import com.alvatix.util.ProductionEnv

/**
 * A EventSampler who decides whether and how to sample report events.
 */
class EventSampler : EventSamplingPolicy {
    /**
     * Volatile so shouldReport sees configs set from other threads.
     */
    @Volatile
    private var sampleConfig: EventSampleConfig? = null

    override fun setSampleConfig(sampleConfig: EventSampleConfig?) {
        this.sampleConfig = sampleConfig

        ProductionEnv.debugLog(TAG, "sample config: " + sampleConfig)
    }

    override fun shouldReport(builder: ReportEvent): Boolean {
        val config = sampleConfig
        if (config != null) {
            val events = config.events
            if (events != null) {
                for (sampleConfigItem in events) {
                    if (matchesItem(sampleConfigItem, builder.eventName, builder.action)) {
                        ProductionEnv.debugLog(
                            TAG,
                            "find config for event: " + builder.eventName + " action: " + builder.action
                        )
                        return sampleConfigItem.canReport && isSampled(sampleConfigItem)
                    }
                }
            }
        }

        return true
    }

    private fun matchesItem(
        item: EventSampleConfigItem,
        eventName: String,
        action: String?
    ): Boolean {
        if (TextUtils.equals(item.eventName, eventName)) {
            val actions = item.actions
            // A missing or empty action list matches every action of the event.
            if (actions == null || actions.isEmpty()) {
                return true
            }
            return actions.contains(action)
        }
        return false
    }

    private fun isSampled(item: EventSampleConfigItem): Boolean {
        var percent = item.samplePercent
        if (percent == null) {
            percent = 100
        }
        if (percent >= 100) {
            return true
        } else if (percent < 1) {
            return false
        }
        // With percent 30, the values 1 through 30 out of 100 pass, so about 30% of events are
        // reported.
        val rnd = (1..100).random()
        return rnd <= percent
    }

    companion object {
        private const val TAG = "EventSampler"
    }
}
