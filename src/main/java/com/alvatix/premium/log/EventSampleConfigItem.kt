package com.alvatix.premium.log

import com.google.gson.annotations.SerializedName

/**
 * One rule of EventSampleConfig. Empty actions match every action of the event.
 */
class EventSampleConfigItem {
    @SerializedName("event_name")
    var eventName: String? = null

    @SerializedName("actions")
    var actions: List<String>? = null

    @SerializedName("can_report")
    var canReport: Boolean = true

    @SerializedName("sample_percent")
    var samplePercent: Int? = null

    override fun toString(): String =
        "EventSampleConfigItem(eventName=$eventName, actions=$actions, canReport=$canReport, samplePercent=$samplePercent)"
}
