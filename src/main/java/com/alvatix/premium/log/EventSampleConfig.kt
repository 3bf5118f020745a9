package com.alvatix.premium.log

import com.google.gson.annotations.SerializedName

/**
 * Remote config KEY_SAMPLE_CONFIG: which events are reported, and at what sampling rate.
 */
class EventSampleConfig {
    @SerializedName("events")
    var events: List<EventSampleConfigItem>? = null

    override fun toString(): String = "EventSampleConfig(events=$events)"
}
