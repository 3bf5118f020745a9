/*
 * Opens the terms of service in the app's web view. The address is read from remote config and
 * tagged with the configured language under the lng query parameter. One shared instance is
 * created lazily and gets the config reader injected as it is built.
 */
package app.core

import android.content.Context
import android.net.Uri

import app.core.AppNavigator.openWebViewUri
import app.core.ServiceLocator.getService
import javax.inject.Inject

import kotlin.jvm.JvmStatic

class TermsOfServiceOpener private constructor(private val context: Context) {
    @Inject
    lateinit var mRemoteConfig: RemoteConfigReader

    init {
        getService<AppComponent>(context).inject(this)
    }

    fun openTermsOfService(source: String?) {
        // For a configured URL ending in /terms, the result is /terms?lng= followed by the
        // configured language code.
        val uri = Uri.parse(mRemoteConfig.getString("KEY_TERMS_OF_SERVICE_URL")).buildUpon()
                .appendQueryParameter("lng", LocaleUtils.getConfiguredLanguage()).build()
        openWebViewUri(context, uri, false, false, source)
    }

    companion object {
        @Volatile
        private var instance: TermsOfServiceOpener? = null

        @JvmStatic
        fun getInstance(context: Context): TermsOfServiceOpener {
            // Double-checked locking: the volatile field and the repeated null check under the
            // class lock mean only one instance is constructed.
            if (instance == null) {
                synchronized(TermsOfServiceOpener::class.java) {
                    if (instance == null) {
                        // Keeps the application context, so the singleton does not retain the
                        // caller's activity.
                        instance =
                                TermsOfServiceOpener(context.applicationContext)
                    }
                }
            }
            return instance!!
        }
    }
}
