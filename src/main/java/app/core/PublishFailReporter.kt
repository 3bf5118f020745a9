/*
 * Sends Publish analytics events for a failed publish, one for cancel and one for retry, each
 * tagged with the current UGC content type.
 */
package app.core

import com.qualevik.premium.feature.ugc.UGCHelper
import com.alvatix.premium.log.ReportPropertyBuilder

object PublishFailReporter {

    fun reportCancel() {
        ReportPropertyBuilder.newInstance()
            .setEventName("Publish")
            .setAction("publish.fail.cancel")
            .setProperty("publisher_type", UGCHelper.getContentType())
            .reportEvent()
    }

    fun reportRetry() {
        ReportPropertyBuilder.newInstance()
            .setEventName("Publish")
            .setAction("publish.fail.retry")
            .setProperty("publisher_type", UGCHelper.getContentType())
            .reportEvent()
    }
}
