/*
 * Loads the user's notification switches from a remote service and saves them in ConfigStore. The
 * fields are injected in init from the user-scope component, so every method relies on that
 * injection having finished. Both fetch entry points do nothing unless the user is logged in. The
 * fetched flag is written true on success and false on failure.
 */
package app.core

import android.content.Context
import com.alvatix.util.ProductionEnv
import dagger.Lazy
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers

class NotificationConfigFetcher(private val mContext: Context) {

    @Inject
    lateinit var mNotificationApiService: Lazy<ThemeProvider>

    @Inject
    lateinit var mLocalConfig: Lazy<ConfigStore>

    @Inject
    lateinit var mUserManager: Lazy<UserManager>

    init {
        (ServiceLocator.getUserScopeInjector(mContext) as UserComponent).inject(this)
    }

    /**
     * Refetches only when the fetched flag is stored and false, which is the value onFetchFailed
     * writes. If the key was never stored, no fetch happens here.
     */
    fun fetchRemoteConfigIfNeeded() {
        if (!mUserManager.get().isLoggedIn()) {
            return
        }
        if (mLocalConfig.get().contains2("KEY_FETCHED_REMOTE_NOTIFICATION_CONFIG") &&
            !mLocalConfig.get().getBoolean2("KEY_FETCHED_REMOTE_NOTIFICATION_CONFIG")
        ) {
            fetchRemoteConfig()
        }
    }

    fun fetchRemoteConfig() {
        if (!mUserManager.get().isLoggedIn()) {
            return
        }
        // retry(1) resubscribes once after an error, so there are at most two attempts. Results
        // are delivered on the Android main thread.
        mNotificationApiService.get().fetchConfigs()
            .retry(1L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ActionCallbackAdapter<NotificationConfigs> { this.onFetchSuccess(it) },
                ActionCallbackAdapter<Throwable> { this.onFetchFailed(it) }
            )
    }

    /**
     * Copies each remote switch into its own ConfigStore key and marks the config as fetched.
     */
    private fun onFetchSuccess(configs: NotificationConfigs) {
        mLocalConfig.get().putBoolean2("KEY_ENABLE_COMMENT_NOTIFICATION", configs.isCommentEnabled())
        mLocalConfig.get().putBoolean2("KEY_ENABLE_LIKE_NOTIFICATION", configs.isLikeEnabled())
        mLocalConfig.get().putBoolean2("KEY_ENABLE_FOLLOWER_NOTIFICATION", configs.isFollowerEnabled())
        mLocalConfig.get().putBoolean2("KEY_FETCHED_REMOTE_NOTIFICATION_CONFIG", true)
        mLocalConfig.get().putBoolean2("KEY_ENABLE_MESSAGE_NOTIFICATION", configs.isMessageEnabled())
    }

    /**
     * Records the failure so that fetchRemoteConfigIfNeeded will try again, then reports the error
     * through ProductionEnv.
     */
    private fun onFetchFailed(e: Throwable) {
        mLocalConfig.get().putBoolean2("KEY_FETCHED_REMOTE_NOTIFICATION_CONFIG", false)
        ProductionEnv.throwExceptForDebugging(RuntimeException(e))
    }
}
