/*
 * Sets up Firebase for the process and keeps remote config in step with the app. init and
 * updateDefaultConfig load the bundled XML defaults. fetchRemoteConfig waits for a network, tags
 * the analytics user, fetches, activates and then reloads the video repository. Every config
 * change, whether from defaults or from a fetch, goes through onConfigChanged, which empties the
 * in-memory caches, copies all values into the cold-start preferences file and posts a
 * RemoteConfigChangedEvent. The initialized flag and the state text are shared by all callers;
 * state moves from IDLE through Waiting For Network and Fetching to Fetch Success or Fetch Failed.
 */
package app.core

import android.content.Context
import android.net.Network
import android.os.Build
import android.util.Log
import com.google.android.gms.common.util.ProcessUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.alvatix.premium.app.PhoenixApplication
import com.alvatix.premium.configs.Config
import com.alvatix.premium.log.ReportPropertyBuilder
import com.alvatix.util.ProductionEnv
import com.vstatus.premium.R
import com.brarofen.base.config.RemoteConfigChangedEvent
import com.brarofen.base.utils.NetworkUtil
import com.brarofen.base.utils.SystemUtil
import java.util.concurrent.atomic.AtomicBoolean
import app.core.NumberStringChecker.isBoolean
import app.core.NumberStringChecker.isFloat
import app.core.NumberStringChecker.isInt
import app.core.NumberStringChecker.isLong
import org.greenrobot.eventbus.EventBus

object FirebaseInitiator {

    /**
     * Set only after FirebaseApp.initializeApp returns an app, so a failed attempt leaves it false
     * and a later call tries again.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Readable progress label for the fetch flow; it changes only through updateState.
     */
    var state: String = "IDLE"
        private set

    fun isInitialized(): Boolean = initialized.get()

    @JvmStatic
    fun init(context: Context) {
        ProductionEnv.debugLog("FirebaseInitiator", "init()")
        this.applyDefaults(context, false)
    }

    @JvmStatic
    fun updateDefaultConfig(context: Context) {
        ProductionEnv.debugLog("FirebaseInitiator", "updateDefaultConfig()")
        this.applyDefaults(context, true)
    }

    /**
     * Guard for callers that need Firebase; it uses the application context rather than a caller's
     * context.
     */
    fun ensureInitialized() {
        if (initialized.get()) return
        FirebaseInitiator.initializeApp(PhoenixApplication.getAppContext())
    }

    /**
     * Setting defaults and then calling onConfigChanged makes the bundled values visible through
     * the caches and the cold-start file before any fetch has completed.
     */
    private fun applyDefaults(context: Context, forceUpdate: Boolean) {
        RemoteConfigHolder.getRemoteConfig().setDefaults(R.xml.firebase_default_remote_config_pt)
        this.onConfigChanged()
    }

    fun initializeApp(appContext: Context) {
        if (!this.initialized.get()) {
            // FirebaseApp.initializeApp returns null when no Firebase options can be loaded for
            // this process, and the flag then stays false.
            val firebaseApp = FirebaseApp.initializeApp(appContext)
            if (firebaseApp == null) {
                Log.e("FirebaseInitiator", "FirebaseApp initialization unsuccessful")
                val exception = IllegalStateException ("Default FirebaseApp is not initialized in this process " + ProcessUtils.getMyProcessName() + ". Make sure to call FirebaseApp.initializeApp(Context) first.")
                ProductionEnv.throwExceptForDebugging(exception)
            } else {
                this.initialized.set(true)
                Log.i("FirebaseInitiator", "FirebaseApp initialization successful")
            }
        }
    }

    @JvmStatic
    fun fetchRemoteConfig(context: Context) {
        // The callbacks below capture only the application context, so no activity is held while
        // the code waits for a network or a fetch.
        val appContext = context.applicationContext
        if (appContext != null) {

            if (!NetworkUtil.isNetworkConnected(appContext)) {
                this.updateState("Waiting For Network")
                // Retry once a network becomes available
                NetworkMonitor.addListener(object : NetworkMonitor.NetworkListener {

                    override fun onNetworkChanged(network: Network) {
                        // The listener fires on any network change and acts only once a connection
                        // is reported; it unregisters itself before retrying, so it starts at most
                        // one fetch.
                        if (NetworkUtil.isNetworkConnected(appContext)) {
                            NetworkMonitor.removeListener(this)
                            fetchRemoteConfig(appContext)
                        }
                    }
                })
            } else {
                // User properties are refreshed on every online fetch attempt, before the request
                // is sent.
                this.updateUserProperties(appContext)
                val remoteConfig = RemoteConfigHolder.getRemoteConfig()
                ProductionEnv.debugLog("FirebaseInitiator", "fetch start!")
                // arg4 and arg5 record the splash key's value and its source before fetching, so
                // they can be compared with the same fields in the success or failure event.
                ReportPropertyBuilder.builder()
                    .setEventName("Load")
                    .setAction("firebase_config.load_start")
                    .setProperty("arg4", RemoteConfigHolder.getRemoteConfig().getValue("KEY_AD_SPLASH").asString())
                    .setProperty("arg5", getSourceName(RemoteConfigHolder.getRemoteConfig().getValue("KEY_AD_SPLASH").getSource()))
                    .reportEvent()
                // Both the success event and the failure event compute their elapsed milliseconds
                // from this start time; on success the span also covers activation.
                val startMS = System.currentTimeMillis()
                this.updateState("Fetching")

                // The argument is the minimum fetch interval in seconds, so with 1 a fetch is
                // allowed on almost every call instead of being served from the cached result.
                remoteConfig.fetch(1L).addOnCompleteListener(object : OnCompleteListener<Void>  {

                    override fun onComplete(task: Task<Void>) {
                        if (task.isSuccessful) {
                            onFetchSuccess(appContext, startMS, remoteConfig)
                        } else {
                            onFetchFailed(appContext, startMS, remoteConfig, task)
                        }
                        // This toast appears only in debug builds, after the success or failure
                        // handler has been started.
                        if (ProductionEnv.isLoggable()) {
                            val msg =
                                if (task.isSuccessful) "Firebase fetch success" else "Firebase fetch fail"
                            ToastHelper.showShortToast(appContext, msg)
                        }
                    }
                })
            }
        }
    }

    private fun updateUserProperties(appContext: Context) {
        // This flag is read before ensureInitialized; when it is set, the channel property is
        // reported as debug_for_local.
        val debugChannelEnabled = (ServiceLocator.getService(appContext) as AppComponent).getConfigStore()
            .getBoolean2("KEY_DEBUG_CHANNEL_ENABLED", false)
        // FirebaseAnalytics is used right after this call, so Firebase is initialized here if it
        // has not been already.
        ensureInitialized()
        val analytics = FirebaseAnalytics.getInstance(appContext)
        analytics.setAnalyticsCollectionEnabled(true)
        val deviceId = DeviceIdProvider2.getDeviceId(appContext)
        analytics.setUserId(deviceId)
        analytics.setUserProperty("udid", deviceId)
        analytics.setUserProperty("random_id", Config.getCachedFlag().toString() + "")
        analytics.setUserProperty(
            "channel",
            if (debugChannelEnabled) "debug_for_local" else Config.getChannel(
                appContext
            )
        )
        analytics.setUserProperty("region", RegionUtils.getRegion(appContext))
        analytics.setUserProperty("language", LocaleUtils.getConfiguredLanguage())
        analytics.setUserProperty("os_language", LocaleUtils.getSystemLanguage())
        analytics.setUserProperty("network_iso", SystemUtil.getNetworkCountryIso(appContext))
        // The empty-string concatenations only force String values; for example, version code 42
        // is sent as "42".
        analytics.setUserProperty("version_code", SystemUtil.getVersionCode(appContext).toString() + "")
        val newUser = FirstUseTracker.isFirstUse(appContext).toString()
        analytics.setUserProperty("new_user", newUser + "")
        analytics.setUserProperty("sdk_version", Build.VERSION.SDK_INT.toString())
        ProductionEnv.debugLog("FirebaseInitiator", "update user property")
    }

    private fun onFetchSuccess(
        appContext: Context,
        startMS: Long,
        remoteConfig: FirebaseRemoteConfig
    ) {
        this.updateState("Fetch Success")
        // The listener runs once activation completes, whether or not it succeeded, and only then
        // are the caches refreshed and the video repository reloaded.
        remoteConfig.activate().addOnCompleteListener {
            this.onConfigChanged()
            this.activateConfig(appContext)
            // Here elapsed spans both the fetch and the activation.
            ReportPropertyBuilder.builder()
                .setEventName("Load")
                .setAction("firebase_config.load_success")
                .setProperty("elapsed", System.currentTimeMillis() - startMS)
                .setProperty("arg4", RemoteConfigHolder.getRemoteConfig().getValue("KEY_AD_SPLASH").asString())
                .setProperty("arg5", getSourceName(RemoteConfigHolder.getRemoteConfig().getValue("KEY_AD_SPLASH").getSource()))
                .reportEvent()
            ProductionEnv.debugLog("FirebaseInitiator", "fetch success and activated!")
        }
    }

    /**
     * Called only after activation completes.
     */
    private fun activateConfig(appContext: Context) {
        (ServiceLocator.getService(appContext) as AppComponent).getVideoRepository().load()
    }

    private fun onFetchFailed(
        appContext: Context,
        startMS: Long,
        remoteConfig: FirebaseRemoteConfig,
        task: Task<Void>
    ) {
        this.updateState("Fetch Failed")
        ProductionEnv.debugLog("FirebaseInitiator", "fetch failed: ${task.exception}")
        // With a null exception, the error fields are null and the cause string becomes
        // "null:null".
        ReportPropertyBuilder.builder()
            .setEventName("Load")
            .setAction("firebase_config.load_failed")
            .setProperty("elapsed", System.currentTimeMillis() - startMS)
            .setProperty("error", task.exception?.message)
            .setProperty("error_name", task.exception?.javaClass?.simpleName)
            .setProperty(
                "cause", "${task.exception?.cause?.javaClass?.simpleName}:${
                    task.exception?.cause?.message
                }"
            )
            .setProperty("arg4", RemoteConfigHolder.getRemoteConfig().getValue("KEY_AD_SPLASH").asString())
            .setProperty("arg5", getSourceName(RemoteConfigHolder.getRemoteConfig().getValue("KEY_AD_SPLASH").getSource()))
            .reportEvent()
    }

    /**
     * Order matters: the caches are emptied and the cold-start file rewritten before the event is
     * posted, so subscribers that read config in response see the new values.
     */
    private fun onConfigChanged() {
        RemoteConfigCache.clearCache()
        BooleanConfigCache.clearCache()
        cacheColdStartConfig()
        EventBus.getDefault().post(RemoteConfigChangedEvent())
    }

    /**
     * Copies every remote config key into the pref.cold_start_config file, typed by how its string
     * value parses, and writes the edit with apply.
     */
    private fun cacheColdStartConfig() {
        val remoteConfig = RemoteConfigHolder.getRemoteConfig()
        val editor = (ServiceLocator.getService(PhoenixApplication.getAppContext()) as AppComponent3).getPreferencesProvider().getPreferences("pref.cold_start_config")
            .edit()
        val allConfig = remoteConfig.getAll()

        for (entry in allConfig.entries) {
            val firebaseValue = entry.value.asString()
            // The checks run in this order and the first match wins. A value accepted by both
            // isInt and isLong is stored as an int, and isLong is reached only for values that
            // isInt and isFloat reject. Anything else is stored as a string.
            if (firebaseValue.isBoolean()) {
                editor.putBoolean(entry.key, entry.value.asBoolean())
            } else if (firebaseValue.isInt()) {
                editor.putInt(entry.key, firebaseValue.toInt())
            } else if (firebaseValue.isFloat()) {
                editor.putFloat(entry.key, firebaseValue.toFloat())
            } else if (firebaseValue.isLong()) {
                editor.putLong(entry.key, entry.value.asLong())
            } else {
                editor.putString(entry.key, firebaseValue)
            }
        }

        editor.apply()
    }

    private fun updateState(status: String) {
        this.state = status
    }

    /**
     * Maps the Firebase value-source constants to labels for reporting; any other number gives
     * Unknown.
     */
    fun getSourceName(source: Int): String {
        when (source) {
            FirebaseRemoteConfig.VALUE_SOURCE_STATIC -> {
                return "Static"
            }
            FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT -> {
                return "Default"
            }
            FirebaseRemoteConfig.VALUE_SOURCE_REMOTE -> {
                return "Remote"
            }
        }
        return "Unknown"
    }
}
