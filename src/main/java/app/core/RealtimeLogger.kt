/*
 * Sets up realtime analytics. initAnalytics initialises AppEnv with the package name, HTTP client
 * and event filter map, then sets device info and chooses an online or staging endpoint. Last, it
 * registers a track listener that copies each event's properties, adds OS, device and screen
 * fields, and sends the event again through AppEnv. The AppEnv init call comes before the setters
 * that follow it.
 */
package app.core

import android.app.Application
import android.content.Context
import android.os.Build
import com.alvatix.premium.activity.DragonActivity
import com.brarofen.base.utils.NetworkUtil
import com.brarofen.base.utils.SystemUtil
import org.json.JSONObject

object RealtimeLogger {
    private val TAG = RealtimeLogger::class.java.simpleName

    /**
     * Keys are event names and the map goes to AppEnv as given; VideoPlay names three sub-events
     * joined by "&", while the others use "*".
     */
    private val EVENT_FILTERS = mapOf("\$AppStart" to "*",
            "Exposure" to "*",
            "Click" to "*",
            "Share" to "*",
            "Task" to "*",
            // 多个事件用&隔开
            "VideoPlay" to "online_playback.play_video&online_playback.play_stop&online_playback.error",
            "Push" to "*",
            "Comment" to "*")

    fun initAnalytics(context: Application, okHttpClient: HttpClient) {
        AppEnv.getInstance().init(context, context.packageName, okHttpClient, false, EVENT_FILTERS)
        initDeviceInfo(context)
        // choose the realtime endpoint for the online or the staging api
        val url = if (DragonActivity.isOnlineApi()) {
            "https://analytics.example/realtime?project=PROJECT_ID"
        } else {
            "https://staging.analytics.example/realtime?project=PROJECT_ID"
        }
        val realtimeConfig = RealtimeConfig.builder()
                .url(url)
                .debug(false)
                .build()
        AppEnv.getInstance().setRealtimeConfig(realtimeConfig)
        registerPropertyHook(context)
    }

    fun initDeviceInfo(context: Context) {
        val deviceInfo = DeviceInfo.builder().versionCode(SystemUtil.getVersionCode(context))
                .versionName(SystemUtil.getVersionName(context ))
                .region(RegionUtils.getRegion(context))
                .packageName(context.packageName)
                .signature(AppInfo.getAppSignature(context))
                .language(LocaleUtils.getConfiguredLanguage())
                .ip(NetworkUtil.getLocalIpAddress(context))
                .userId(getUserId(context))
                .deviceId(DeviceIdProvider2.getDeviceId(context))
                .build()
        AppEnv.getInstance().setDeviceInfo(deviceInfo)
    }

    /**
     * Returns whatever getAvatarUrl gives for the current profile, or null when the user manager
     * has no profile.
     */
    private fun getUserId(context: Context): String? {
        val provider = ServiceLocator.getService<UserManagerProvider>(context.applicationContext)
        val userManager = provider.userManager
        val userProfile = userManager.getUserProfile()
        return userProfile?.getAvatarUrl()
    }

    private fun registerPropertyHook(application: Application) {
        SensorsTrackerManager.getInstance().addTrackListener(
                DeviceInfoInjector(application)
        )
    }

    private class DeviceInfoInjector(
            private val context: Application
    ) : EventReporter2.TrackListener {
        /**
         * Edits a copy so the caller's properties object stays unchanged; the put calls overwrite
         * any keys of the same name, and null Build fields become "UNKNOWN".
         */
        override fun onTrack(eventName: String, properties: JSONObject) {
            val copyJson = copyJson(properties)
            copyJson.put("\$lib", "Android")
            copyJson.put("\$os_version", Build.VERSION.RELEASE ?: "UNKNOWN")
            copyJson.put("\$manufacturer", Build.MANUFACTURER ?: "UNKNOWN")
            copyJson.put("\$model", Build.MODEL ?: "UNKNOWN")
            // Display metrics are read again for each event, so the width and height follow the
            // current configuration, for example after a rotation.
            val dm = context.getResources().getDisplayMetrics()
            copyJson.put("\$screen_width", dm.widthPixels)
            copyJson.put("\$screen_height", dm.heightPixels)
            AppEnv.getInstance().track(eventName, copyJson)
        }
    }

    /**
     * Shallow copy: nested JSON objects and arrays are shared with the origin. Keys mapped to
     * JSONObject.NULL keep it, since opt returns that sentinel rather than null.
     */
    private fun copyJson(origin: JSONObject): JSONObject {
        val copiedObj = JSONObject()
        val keys = origin.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            copiedObj.putOpt(key, origin.opt(key))
        }
        return copiedObj
    }
}
