/*
 * Hands out the FirebaseRemoteConfig instance after FirebaseInitiator.ensureInitialized has run.
 */
package app.core

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Firebase Remote Config 访问入口。
 */
internal object RemoteConfigHolder {
    fun getRemoteConfig(): FirebaseRemoteConfig {
        FirebaseInitiator.ensureInitialized()
        return FirebaseRemoteConfig.getInstance()
    }
}
