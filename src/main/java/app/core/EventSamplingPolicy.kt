/*
 * Contract for setting a sampling config and deciding whether a ReportEvent is sent.
 */
package app.core

import com.alvatix.premium.log.EventSampleConfig

interface EventSamplingPolicy {
    fun setSampleConfig(sampleConfig: EventSampleConfig?)
    fun shouldReport(builder: ReportEvent): Boolean
}
