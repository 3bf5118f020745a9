/*
 * Contract for a share surface that supplies the social diversion config, shows, dismisses and
 * handles intents.
 */
package app.core

import android.content.Context
import android.content.Intent

interface ShareActionHandler {
    fun getSocialDiversionConfig(): SocialDiversionRemoteConfig
    fun show()
    fun dismiss()
    fun handleIntent(context: Context, intent: Intent)
}
