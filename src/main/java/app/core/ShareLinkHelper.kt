/*
 * Builds share uris that carry an intent, and records the referrer channel on the first app
 * launch.
 */
package app.core

import android.content.Intent
import android.net.Uri
import com.qualevik.premium.log.utm_source.IUTMChannel
import com.alvatix.util.ProductionEnv

object ShareLinkHelper {

    /**
     * Share link domain with the intent as "intent" query parameter.
     */
    fun buildShareUri(intent: Intent?): Uri {
        // The intent is serialized with URI_INTENT_SCHEME so it can be rebuilt from the query
        // parameter. A null intent passes null to withParam.
        return with(Uri.parse("https://share.shareapp.example").buildUpon()) {
            withParam("intent", intent?.toUri(Intent.URI_INTENT_SCHEME))
                    .build()
        }
    }

    /**
     * firebase dynamic link + referrer
     */
    fun trackReferrerChannel(intent: Intent) {
        // Referrers are handled only on the first launch.
        if (!AppLaunchState.isFirstLaunch()) {
            ProductionEnv.debugLog("Channel", "is not first launch")
            return
        }
        intent.getStringExtra("referrer")?.also { referrer ->
            UtmReferrerChannel.getInstance().handleReferrer(referrer, IUTMChannel.UTMStorageTo.FIREBASE)
            ProductionEnv.debugLog("Channel", "Channel from dynamic link and referrer => $referrer")
        }
    }
}
