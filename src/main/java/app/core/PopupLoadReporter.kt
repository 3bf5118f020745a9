/*
 * Sends popup load analytics through ReportPropertyBuilder under the Load event name. The shown
 * and dismissed callbacks are ignored.
 */
package app.core

import android.text.TextUtils
import com.tordevio.premium.core.popupcoordinator.IPopElement
import com.qualevik.premium.feature.advert.SplashAdPopElement
import com.alvatix.premium.log.ReportPropertyBuilder

object PopupLoadReporter : PopupEventListener {

    const val EVENT_NAME = "Load"

    fun reportLoadEvent(action: String, bannerId: Long, errorNo: String?) {
        ReportPropertyBuilder.create().setEventName("Load").setAction(action).also {
            // A banner id of -1 means no banner, and a null error number is left out, so neither
            // property is sent in those cases.
            if (bannerId != -1L) it.setProperty("banner_id", bannerId)
            if (errorNo != null) it.setProperty("error_no", errorNo)
        }.reportEvent()
    }

    override fun onPopupShown(element: IPopElement?) {
    }

    override fun onPopupDismissed(element: IPopElement?) {
    }

    override fun reportMaxShowTime(maxShowCount: Int, previous: String?, beShown: String?) {
        // Reports only when a previous popup is named and the popup about to show is not the
        // splash ad element. The count and both names are joined into the error_no property.
        if (!TextUtils.isEmpty(previous)
            && !TextUtils.equals(SplashAdPopElement::class.java.simpleName, beShown)
        ) {
            ReportPropertyBuilder.create().setEventName(EVENT_NAME).setAction("popup_max_show_time")
                .setProperty(
                    "error_no",
                    "maxShowCount=$maxShowCount, previous:${previous}, beShown:${beShown}"
                ).reportEvent()
        }
    }
}
