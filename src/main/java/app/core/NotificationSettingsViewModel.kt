/*
 * Stores per-category notification preferences. The content switch is only saved to ConfigStore.
 * The comment, like, follow and message switches first send the new value to the server as a 0/1
 * flag, then save the local flag on the main thread once the request emits. Both injected fields
 * are filled in init, so every setter relies on construction having finished.
 */
package app.core

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers

class NotificationSettingsViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var mNotificationApiService: ThemeProvider

    @Inject
    lateinit var mLocalConfig: ConfigStore

    /**
     * Maps the switch to the server's integer form: true gives 1 and false gives 0.
     */
    private fun Boolean.toIntFlag(): Int {
        return if (this) 1 else 0
    }

    fun setContentNotificationEnabled(enabled: Boolean) {
        mLocalConfig.putBoolean2("KEY_ENABLE_CONTENT_NOTIFICATION", enabled)
    }

    fun setCommentNotificationEnabled(enabled: Boolean) {
        mNotificationApiService.updateNotificationSetting("comment", enabled.toIntFlag())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeNext {
                // This runs only when the request emits a value; without an emission the stored
                // flag keeps its previous value.
                mLocalConfig.putBoolean2("KEY_ENABLE_COMMENT_NOTIFICATION", enabled)
            }
    }

    fun setLikeNotificationEnabled(enabled: Boolean) {
        mNotificationApiService.updateNotificationSetting("like", enabled.toIntFlag())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeNext {
                mLocalConfig.putBoolean2("KEY_ENABLE_LIKE_NOTIFICATION", enabled)
            }
    }

    fun setFollowNotificationEnabled(enabled: Boolean) {
        mNotificationApiService.updateNotificationSetting("follow", enabled.toIntFlag())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeNext {
                mLocalConfig.putBoolean2("KEY_ENABLE_FOLLOWER_NOTIFICATION", enabled)
            }
    }

    fun setMessageNotificationEnabled(enabled: Boolean) {
        // The message switch is sent to the server under the category "post" but saved locally
        // under the message key.
        mNotificationApiService.updateNotificationSetting("post", enabled.toIntFlag())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeNext {
                mLocalConfig.putBoolean2("KEY_ENABLE_MESSAGE_NOTIFICATION", enabled)
            }
    }

    init {
        ServiceLocator.getUserScopeInjector<UserComponent>(application).inject(this)
    }

    companion object
}
