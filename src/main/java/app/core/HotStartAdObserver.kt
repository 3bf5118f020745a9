package app.core

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Hot-start ads (KEY_AD_HOT_START): as the app's last screen stops the ad is loaded, and when a
 * screen comes back it is shown if the app stayed long enough in the background.
 */
class HotStartAdObserver : Application.ActivityLifecycleCallbacks {
    private var started = 0
    private var controller: HotStartAdController<*>? = null

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0) controller?.checkShouldShow(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        controller?.tryShowPendingAd(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        if (--started > 0) return
        // The config is read once the app first leaves: the remote config has come by then.
        val current = controller ?: HotStartAdController.create(activity)?.also { controller = it }
        current?.loadHotStartAd(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
