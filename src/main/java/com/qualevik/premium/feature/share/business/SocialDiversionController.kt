package com.qualevik.premium.feature.share.business

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.fragment.app.DialogFragment
import app.core.ActivityComponent
import app.core.ConfigStore
import app.core.RemoteConfigReader
import app.core.ServiceLocator
import app.core.ShareActionHandler
import app.core.SocialDiversionRemoteConfig
import com.alvatix.util.ProductionEnv
import javax.inject.Inject

/**
 * Drives the dialog that invites the user to follow the app on social media: its entries come
 * from remote config, a picked entry's intent is started, and show() records when the dialog was
 * last shown, so that it comes again only after the config's days.
 */
class SocialDiversionController(private val dialog: DialogFragment) : ShareActionHandler {

    @Inject
    lateinit var configStore: ConfigStore

    @Inject
    lateinit var remoteConfig: RemoteConfigReader

    init {
        (ServiceLocator.getService<Any>(dialog.requireActivity()) as ActivityComponent).inject(this)
    }

    override fun getSocialDiversionConfig(): SocialDiversionRemoteConfig =
        SocialDiversionRemoteConfig.parseFromRemoteConfig(remoteConfig)

    override fun show() {
        configStore.putBoolean2("KEY_ALREADY_SHOW_SOCIAL_DIVERSION", true)
    }

    override fun dismiss() {
        configStore.putLong2("KEY_LAST_CLOSE_SOCIAL_DIVERSION_TIME", System.currentTimeMillis())
        if (dialog.isAdded) {
            dialog.dismissAllowingStateLoss()
        }
    }

    override fun handleIntent(context: Context, intent: Intent) {
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            ProductionEnv.throwExceptForDebugging(e)
        }
    }
}
