/*
 * Picks a guide URL from the remote config entry KEY_UGC_GUIDE_URLS_CONFIG. It prefers the entry
 * whose language matches the configured language and falls back to the English entry. The Context
 * overload only gets a RemoteConfigReader through ServiceLocator and then delegates to the reader
 * overload.
 */
package app.core

import android.content.Context
import com.qualevik.premium.feature.ugc.entity.UGCGuideConfig
import kotlin.jvm.JvmStatic

object UgcGuideUrlResolver {
    @JvmStatic
    fun getGuideUrl(context: Context): String? {
        val service = ServiceLocator.getService<AppComponent3>(context)
        val remoteConfig = service.getRemoteConfigReader()
        return getGuideUrl(remoteConfig)
    }

    @JvmStatic
    fun getGuideUrl(remoteConfig: RemoteConfigReader): String? {
        var enUrl: String? = null
        var localUrl: String? = null
        val normalizedLanguage =
            LocaleUtils.getConfiguredLanguage().toLowerCase()
        val ugcGuideUrls = remoteConfig.getObject(
            "KEY_UGC_GUIDE_URLS_CONFIG",
            UGCGuideConfig::class.java
        )
        // A missing config or a null list skips the loop, so the method returns null.
        if (ugcGuideUrls?.ugcGuideUrls != null) {
            // Both sides are lowercased, so matching ignores case; an entry with a null language
            // matches nothing; when several entries match, the last one in the list wins.
            for (urlConfig in ugcGuideUrls.ugcGuideUrls) {
                if ("en".equals(urlConfig.language?.toLowerCase())) {
                    enUrl = urlConfig.url
                }
                if (normalizedLanguage == urlConfig.language?.toLowerCase()) {
                    localUrl = urlConfig.url
                }
            }
        }
        // Example: configured language fr with only en and de entries returns the en URL, and the
        // same list without en returns null.
        return localUrl ?: enUrl
    }
}
