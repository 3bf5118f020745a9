/*
 * Platforms are numbered here as 1 for Facebook and 2 for Google. The list and the bind buttons
 * are rebuilt from the user profile at start and after each successful bind. At most one bind is
 * in flight: a new click cancels the previous subscription, and onDestroy cancels the last one.
 */
package com.qualevik.premium.feature.settings.activity

import android.os.Bundle
import android.view.View
import android.widget.ListView
import app.core.AccountSelectAdapter
import app.core.BindReporter
import app.core.LoginPlatform
import app.core.ServiceLocator
import app.core.ToastHelper
import app.core.UserManager
import com.alvatix.account.entity.LoginUserInfo
import com.alvatix.account.provider.SignInProvider
import com.tordevio.base.BaseActivity
import com.vstatus.premium.R
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/**
 * The account settings screen (AppNavigator opens it), injected by the activity component: the
 * sign-in accounts bound to the user (the first one it signed up with checked), a button to bind
 * each provider not bound yet, and log out.
 */
class AccountSettingActivity : BaseActivity() {

    interface Injector {
        fun injectAccountSettingActivity(activity: AccountSettingActivity)
    }

    @Inject
    lateinit var userManager: UserManager

    private val adapter = AccountSelectAdapter()

    private var binding: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(this) as Injector).injectAccountSettingActivity(this)
        setContentView(R.layout.activity_account_setting)
        findViewById<ListView>(R.id.list_accounts).adapter = adapter
        findViewById<View>(R.id.btn_bind_facebook).setOnClickListener { bind(1) }
        findViewById<View>(R.id.btn_bind_google).setOnClickListener { bind(2) }
        findViewById<View>(R.id.btn_logout).setOnClickListener {
            userManager.logout("account_setting")
            finish()
        }
        // Reported on every onCreate, so a recreated activity reports again.
        BindReporter.reportSettingsEntered()
        showAccounts()
    }

    /**
     * Any platform other than 2 gets the Facebook label: 2 gives platform_google, while 1 (or 5)
     * gives platform_facebook.
     */
    private fun platformLabel(platform: Int): String = getString(
        if (platform == 2) R.string.platform_google else R.string.platform_facebook)

    private fun showAccounts() {
        // With no profile or no accounts the list is empty, nothing is selected, and both bind
        // buttons stay visible.
        val bound = userManager.getUserProfile()?.accounts?.map { it.platformId } ?: emptyList()
        adapter.setAccounts(bound.map { platform ->
            LoginUserInfo(LoginPlatform.toPlatformName(platform)).apply { name = platformLabel(platform) }
        })
        bound.firstOrNull()?.let { adapter.selectAccount(LoginPlatform.toPlatformName(it)) }
        // For example, bound = [2] hides only the Google button.
        findViewById<View>(R.id.btn_bind_facebook).visibility = if (1 in bound) View.GONE else View.VISIBLE
        findViewById<View>(R.id.btn_bind_google).visibility = if (2 in bound) View.GONE else View.VISIBLE
    }

    /** Binds the provider's account of this device to the signed-in user. */
    private fun bind(platform: Int) {
        val name = LoginPlatform.toPlatformName(platform)
        BindReporter.reportBindClick(name)
        // Cancels any bind still running, so a double tap can't run two sign-ins at once.
        binding?.unsubscribe()
        binding = SignInProvider.signIn(this, platform)
            .flatMap { userManager.bindAccount(platform, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Code 0 means success. Otherwise the server message becomes the error, or "code
                // N" when it has none; code 3 with no message gives "code 3".
                if (it.code == 0) {
                    BindReporter.reportBindSucceed(name)
                    showAccounts()
                } else {
                    onBindFailed(name, IllegalStateException(it.message ?: "code ${it.code}"))
                }
            }, { onBindFailed(name, it) })
    }

    private fun onBindFailed(name: String, error: Throwable) {
        BindReporter.reportBindFailed(name, error)
        // Falls back to the account_bind_failed string when the error has no message.
        ToastHelper.showShortToast(this, error.message ?: getString(R.string.account_bind_failed))
    }

    override fun onDestroy() {
        // Stops a pending bind from calling showAccounts on a destroyed activity.
        binding?.unsubscribe()
        super.onDestroy()
    }
}
