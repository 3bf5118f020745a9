package app.core

import android.content.Context
import android.content.Intent
import com.alvatix.premium.NavigationManager

/**
 * A push that carries only a screen to open: the app starts it at once, without a notification.
 */
class IntentPushHandler(context: Context, payloadData: PayloadData) : BasePushHandler(context, payloadData) {

    override fun isRetryable(): Boolean = false

    override fun handle(): Boolean {
        val intent = payloadData.extraData?.intent ?: return false
        addSourceFlag(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return NavigationManager.navigate(context, intent)
    }
}
