// Stand-in for the ad SDKs' renderers (native, banner, MREC ad views): ads are an outside service
// here, so an ad is shown as a plain labelled box in its container, with its placement id.
package app.core

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Puts the view of a loaded ad into a container; forType picks the renderer of an ad type.
 */
open class AdRenderer private constructor(private val type: String) {

    fun render(adId: String, adType: String, adUrl: String?, container: ViewGroup) {
        container.removeAllViews()
        val label = TextView(container.context).apply {
            text = "Ad · $adType\n$adId"
            gravity = Gravity.CENTER
            setTextColor(Color.DKGRAY)
            setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE))
            contentDescription = adUrl
        }
        container.addView(label, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun toString(): String = "AdRenderer($type)"

    companion object {
        private val renderers = HashMap<String, AdRenderer>()

        @JvmStatic
        fun forType(adType: String): AdRenderer = synchronized(renderers) {
            renderers.getOrPut(adType) { AdRenderer(adType) }
        }
    }
}
