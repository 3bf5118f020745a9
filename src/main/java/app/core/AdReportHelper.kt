package app.core

import com.alvatix.premium.log.ReportPropertyBuilder
import com.qualevik.ads.AdPos

/** Starts the report of an ad event with what names the ad: its place, placement and type. */
object AdReportHelper {

    fun getBaseReportBuilder(action: String, adPos: AdPos, adConfig: AdConfigBase): ReportPropertyBuilder =
        ReportPropertyBuilder()
            .setEventName("Ad")
            .setAction(action)
            .setProperty("ad_pos", adPos.name)
            .setProperty("placement_id", adConfig.placementId)
            .setProperty("ad_type", adConfig.type)
}
