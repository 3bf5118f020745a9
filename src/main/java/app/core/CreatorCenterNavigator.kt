/*
 * Opens the creation center in a web view at the entrance URL taken from the remote creator
 * platform config.
 */
package app.core

import android.content.Context
import android.net.Uri

import com.qualevik.premium.feature.creator.platform.CreatorPlatformConfig

class CreatorCenterNavigator(private val remoteConfig: RemoteConfigReader) : CreatorCenterLauncher {
    override fun openCreationCenter(context: Context) {
        // If there is no config object, nothing opens.
        remoteConfig.getObject("KEY_CREATOR_PLATFORM_CONFIG", CreatorPlatformConfig::class.java)?.let {
            AppNavigator.openWebViewUri(context, Uri.parse(it.creationCenterEntrance.url), true)
        }
    }
}
