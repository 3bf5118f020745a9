/*
 * Resolves one UDID and caches it. Providers are asked in order: preferences, file, optional
 * content provider, then Android ID, and the first non-blank answer wins. That value is then
 * passed to every provider's store, so the preference and file copies exist for next time.
 */
package app.core

import android.content.Context
import android.text.TextUtils

object UdidManager {
    private var cachedUdid: String? = ""
    private var useContentProvider = true


    fun getUdid(
        context: Context,
        errorCallback: ErrorCallback? = null,
        useProvider: Boolean = true
    ): String? {
        if (TextUtils.isEmpty(cachedUdid)) {
            // useProvider matters only while nothing is cached; once a UDID is cached, later calls
            // ignore it.
            useContentProvider = useProvider
            cachedUdid = fetchUdid(context.applicationContext, errorCallback)
        }

        return cachedUdid
    }

    private fun fetchUdid(
        context: Context,
        errorCallback: ErrorCallback?
    ): String? {
        val udidProviders: List<UdidProvider> = createProviders(context)
        var udid: String? = null
        for (udidProvider in udidProviders) {
            try {
                udid = udidProvider.fetch()
            } catch (e: Exception) {
                e.printStackTrace()
                errorCallback?.onError(e)
            }
            // A provider that throws reports to errorCallback and the loop moves on; for example,
            // empty preferences and a missing file fall through to the content provider or Android
            // ID.
            if (udid != null && !udid.isBlank()) {
                break
            }
        }
        // This exception propagates out of getUdid and leaves the cache empty, so the next call
        // retries.
        if (udid.isNullOrBlank()) throw IllegalStateException("UDID fetch failed")

        for (udidProvider in udidProviders) {
            try {
                udidProvider.store(udid)
            } catch (e: Exception) {
                e.printStackTrace()
                errorCallback?.onError(e)
            }
        }
        return udid
    }

    private fun createProviders(context: Context): List<UdidProvider> {
        val providers = ArrayList<UdidProvider>()
        providers.add(PreferencesUdidStorage(context))
        providers.add(FileUdidStorage(context))
        if (useContentProvider) {
            providers.add(ProviderUdidSource(context))
        }
        providers.add(AndroidIdUdidProvider(context))
        return providers
    }
}
