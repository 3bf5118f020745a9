/*
 * Asks the package manager for activities in the WhatsApp package that take ACTION_SEND with any
 * video type. The list is empty when that package is absent or has no such activity.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo

/**
 * Finds the WhatsApp activities that take a shared video.
 */
object ShareTargetResolver {

    private const val WHATSAPP_PACKAGE = "com.whatsapp"

    @JvmStatic
    fun queryShareTargets(context: Context): List<ResolveInfo> {
        val intent = Intent(Intent.ACTION_SEND).setType("video/*").setPackage(WHATSAPP_PACKAGE)
        return context.packageManager.queryIntentActivities(intent, 0)
    }
}
