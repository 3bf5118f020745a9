package app.core

import android.content.Context
import org.greenrobot.eventbus.EventBus

/**
 * A silent push telling that the user's data changed on the server: nothing is shown, the open
 * pages are told to refresh what they show.
 */
class DataChangedPushHandler(
    context: Context,
    localConfig: ConfigStore,
    private val userManager: UserManager,
    newFollowerDetector: ConnectivityMonitor,
    payloadData: PayloadData
) : BasePushHandler(context, payloadData) {

    override fun isRetryable(): Boolean = false

    override fun handle(): Boolean {
        // Only a signed-in user has data that can change.
        if (!userManager.isLoggedIn()) return false
        EventBus.getDefault().post(CommonEvent("EVENT_NOTIFICATION_RECEIVE_PUSH"))
        return true
    }
}
