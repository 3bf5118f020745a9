package app.core

import com.alvatix.premium.log.ReportPropertyBuilder

/** Adds what the loaded ad tells about itself to an ad event report. */
object AdReportUtils {

    fun report(builder: ReportPropertyBuilder, adEntity: AdEntity<*>): ReportPropertyBuilder =
        builder.setProperty("ad_url", adEntity.clickUrl)
}

/** Adds what the loaded ad tells about itself to this report. */
fun ReportPropertyBuilder.withAdEntity(adEntity: AdEntity<*>): ReportPropertyBuilder = AdReportUtils.report(this, adEntity)
