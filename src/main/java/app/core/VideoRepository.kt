package app.core

import android.graphics.drawable.Drawable
import com.brarofen.base.config.GlobalConfig
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

/**
 * Reads the home screen popup's remote config; with none configured the popup is off. The config
 * is read once and kept until load() reads it again after a new remote config was applied.
 */
class VideoRepository(
    private val localStore: ConfigStore,
    private val remoteConfig: RemoteConfigReader
) {
    @Volatile
    private var popConfig: HomepagePopConfig? = null

    fun getHomepagePopConfig(): HomepagePopConfig = popConfig ?: read().also { popConfig = it }

    fun load() {
        popConfig = read().also { preloadCover(it) }
    }

    /**
     * The popup shows once its cover is downloaded (KEY_HOMEPAGE_POPUP_RESOURCE_READY); a popup of
     * another id than the stored one starts its show counts afresh.
     */
    private fun preloadCover(config: HomepagePopConfig) {
        if (!config.isValid()) return
        if (localStore.getLong2("KEY_HOMEPAGE_POPUP_ID", -1L) != config.id) {
            localStore.putLong2("KEY_HOMEPAGE_POPUP_ID", config.id)
            localStore.putInt2("KEY_HOMEPAGE_POPUP_SHOWN_TIMES", 0)
            localStore.putInt2("KEY_HOMEPAGE_POPUP_SHOWN_TIMES_OF_DAY", 0)
            localStore.putBoolean2("KEY_HOMEPAGE_POPUP_RESOURCE_READY", false)
        }
        MainThreadHandler.handler.post {
            Glide.with(GlobalConfig.getAppContext()).downloadOnly().load(config.cover)
                .into(object : CustomTarget<File>() {
                    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                        localStore.putBoolean2("KEY_HOMEPAGE_POPUP_RESOURCE_READY", true)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }
    }

    private fun read(): HomepagePopConfig =
        remoteConfig.getObject(KEY_HOMEPAGE_POPUP_CONFIG, HomepagePopConfig::class.java) ?: HomepagePopConfig()

    companion object {
        const val KEY_HOMEPAGE_POPUP_CONFIG = "KEY_HOMEPAGE_POPUP_CONFIG"
    }
}
