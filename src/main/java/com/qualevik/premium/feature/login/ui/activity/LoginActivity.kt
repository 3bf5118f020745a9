package com.qualevik.premium.feature.login.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import app.core.CardViewHolderFactory
import app.core.ConfigStore
import app.core.FollowButtonController
import app.core.LoginPlatform
import app.core.LoginReporter
import app.core.ServiceLocator
import app.core.ToastHelper
import app.core.UserManager
import com.alvatix.account.api.OauthResponse
import com.alvatix.account.manager.UserManagerImpl
import com.alvatix.account.provider.SignInProvider
import com.qualevik.premium.feature.login.ui.dialog.UserBannedDialogFragment
import com.qualevik.premium.feature.login.ui.fragment.LoginWithPlayerFragment
import com.qualevik.premium.feature.login.ui.fragment.QuickLoginFragment
import com.tordevio.base.BaseActivity
import com.vstatus.premium.R
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/**
 * The sign-in screen; UserSessionManager hands its class to the UserManager as the login activity.
 * It shows the one-tap panel or the panel of every provider over the background video, signs in
 * with the provider the user picks, then opens the new user's fill-in screen and hands back the
 * intent that asked for sign-in.
 */
class LoginActivity : BaseActivity() {

    interface Injector {
        fun injectLoginActivity(loginActivity: LoginActivity)
    }

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var router: CardViewHolderFactory

    @Inject
    lateinit var configStore: ConfigStore

    private var signingIn: Subscription? = null

    /** Where the sign-in was asked for. */
    val from: String?
        get() = intent.getStringExtra(UserManagerImpl.KEY_FROM)

    /** The hint that the screen asking for sign-in gave, or 0. */
    val tipsResId: Int
        get() = intent.getIntExtra(UserManagerImpl.KEY_LOGIN_TIPS, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(this) as Injector).injectLoginActivity(this)
        setContentView(R.layout.activity_login)
        if (savedInstanceState == null) {
            if (intent.getBooleanExtra(UserManagerImpl.KEY_QUICK_LOGIN, false)) {
                show(QuickLoginFragment())
                LoginReporter.reportFastLoginEntered(from ?: "")
            } else {
                show(LoginWithPlayerFragment())
                LoginReporter.reportLoginPageEntered(from ?: "")
            }
        }
    }

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.login_container, fragment).commitNow()
    }

    /** From the one-tap panel to the panel of every provider. */
    fun showAllPlatforms() {
        LoginReporter.reportOtherLoginSelected(LOGIN_SOURCE_FAST)
        show(LoginWithPlayerFragment())
    }

    /**
     * Signs in with the provider (a LoginPlatform code): the provider's token is exchanged through
     * the UserManager's AuthApi.
     */
    fun signIn(platform: Int, loginSource: String, isLastLogin: Boolean) {
        val name = LoginPlatform.toPlatformName(platform)
        if (isLastLogin) {
            LoginReporter.reportLastLoginSelected(name, loginSource)
        } else {
            LoginReporter.reportLoginPlatformSelected(name, loginSource)
        }
        val start = SystemClock.elapsedRealtime()
        signingIn?.unsubscribe()
        signingIn = SignInProvider.signIn(this, platform)
            .doOnNext {
                LoginReporter.reportThirdPartLoginSucceed(name, loginSource, isLastLogin,
                    SystemClock.elapsedRealtime() - start)
            }
            .flatMap { userManager.oauth(platform, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onAnswer(platform, it, loginSource, isLastLogin) },
                { onFailed(platform, it, loginSource, isLastLogin) })
    }

    private fun onAnswer(platform: Int, response: OauthResponse, loginSource: String, isLastLogin: Boolean) {
        val name = LoginPlatform.toPlatformName(platform)
        val profile = response.profile
        if (profile != null && profile.isBanned) {
            UserBannedDialogFragment.show(supportFragmentManager, response.user?.bannedReason ?: response.message)
            LoginReporter.reportLoginFailed(name, from, IllegalStateException("banned"), loginSource, isLastLogin)
            return
        }
        if (response.code != 0 || profile == null || !userManager.isLoggedIn()) {
            onFailed(platform, IllegalStateException(response.message ?: "code ${response.code}"), loginSource, isLastLogin)
            return
        }
        configStore.putInt2(KEY_LAST_LOGIN_PLATFORM, platform)
        // Kept for the signed-in user (a user-scoped key): the new-user protection of the guides.
        if (!configStore.contains2(KEY_FIRST_LOGIN_TIME)) {
            configStore.putLong2(KEY_FIRST_LOGIN_TIME, System.currentTimeMillis())
        }
        LoginReporter.reportLoginSucceed(name, profile.avatarUrl, from, loginSource, isLastLogin)
        if (profile.isNewUser) {
            router.handleCardIntent(this, null, Intent(ACTION_FILL_USER_INFO)
                .putExtra(UserManagerImpl.KEY_FROM, from)
                .putExtra(KEY_PLATFORM, platform)
                .putExtra(KEY_LOGIN_SOURCE, loginSource))
        }
        val redirect: Intent? = intent.getParcelableExtra(UserManagerImpl.KEY_REDIRECT_INTENT)
        if (redirect != null && !router.handleCardIntent(this, null, redirect)
            && redirect.action == ACTION_FOLLOW_AFTER_LOGIN) {
            // The follow that asked for sign-in goes on, from the state its intent carries.
            FollowButtonController(this).bindFromIntent(redirect).onClick(View(this))
        }
        setResult(RESULT_OK)
        finish()
    }

    /** The failure is reported and kept (when, with which provider, why), as the download gate reads it. */
    private fun onFailed(platform: Int, error: Throwable, loginSource: String, isLastLogin: Boolean) {
        LoginReporter.reportLoginFailed(LoginPlatform.toPlatformName(platform), from, error, loginSource, isLastLogin)
        configStore.putLong2("KEY_LAST_LOGIN_ERROR_TIMESTAMP", System.currentTimeMillis())
        configStore.putInt2("KEY_LAST_LOGIN_ERROR_PLATFORM", platform)
        configStore.putString2("KEY_LAST_LOGIN_ERROR_REASON", error.message ?: error.javaClass.simpleName)
        ToastHelper.showShortToast(this, getString(R.string.login_failed))
    }

    override fun onDestroy() {
        signingIn?.unsubscribe()
        super.onDestroy()
    }

    companion object {
        const val LOGIN_SOURCE_NORMAL = "normal_login"
        const val LOGIN_SOURCE_FAST = "fast_login"
        const val KEY_PLATFORM = "key.login_platform"
        const val KEY_LOGIN_SOURCE = "key.login_source"
        /** The provider the user signed in with last time on this device (a LoginPlatform code). */
        const val KEY_LAST_LOGIN_PLATFORM = "KEY_LAST_LOGIN_PLATFORM"
        private const val KEY_FIRST_LOGIN_TIME = "KEY_FIRST_LOGIN_TIME"
        private const val ACTION_FILL_USER_INFO = "phoenix.intent.action.FILL_USER_INFO"
        private const val ACTION_FOLLOW_AFTER_LOGIN = "ACTION_FOLLOW_AFTER_LOGIN"
    }
}
