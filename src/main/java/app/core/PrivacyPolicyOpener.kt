/*
 * Opens the privacy policy in the app's web view. The page address comes from remote config, with
 * the configured language added as a query parameter. One shared instance is built lazily and gets
 * the config reader injected during construction.
 */
package app.core

import android.content.Context
import android.net.Uri

import app.core.AppNavigator.openWebViewUri
import app.core.ServiceLocator.getService
import javax.inject.Inject

import kotlin.jvm.JvmStatic

class PrivacyPolicyOpener private constructor(private val context: Context) {
    @Inject
    lateinit var mRemoteConfig: RemoteConfigReader

    init {
        getService<AppComponent>(context).inject(this)
    }

    fun openPrivacyPolicy(source: String?) {
        // For a configured URL ending in /privacy, the result is /privacy?lang= followed by the
        // configured language code.
        val uri = Uri.parse(mRemoteConfig.getString("KEY_PRIVACY_POLICY_URL")).buildUpon()
            .appendQueryParameter("lang", LocaleUtils.getConfiguredLanguage()).build()
        openWebViewUri(context, uri, false, false, source)
    }

    companion object {
        @Volatile
        private var instance: PrivacyPolicyOpener? = null

        @JvmStatic
        fun getInstance(context: Context): PrivacyPolicyOpener {
            // Double-checked locking: the volatile field and the second null check inside the lock
            // mean concurrent first calls build one instance.
            if (instance == null) {
                synchronized(PrivacyPolicyOpener::class.java) {
                    if (instance == null) {
                        // Stores the application context rather than the caller's, so the
                        // long-lived singleton does not hold on to an activity.
                        instance =
                            PrivacyPolicyOpener(context.applicationContext)
                    }
                }
            }
            return instance!!
        }
    }
}
