/*
 * One-tap sign-in panel inside LoginActivity. It reads the platform code stored under
 * LoginActivity.KEY_LAST_LOGIN_PLATFORM, labels the button after it, and on click asks the host to
 * sign in with that platform using the fast login source. A tap on the other-login text switches
 * the host to the panel of every provider.
 */
package com.qualevik.premium.feature.login.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.core.ActivityComponent
import app.core.ConfigStore
import app.core.ServiceLocator
import app.core.UserManager
import com.alvatix.premium.fragment.BaseFragment
import com.qualevik.premium.feature.login.ui.activity.LoginActivity
import com.vstatus.premium.R
import javax.inject.Inject

/**
 * The one-tap sign-in panel: signs in with the provider used last time on this device (Facebook
 * before any), or opens the panel of every provider.
 */
class QuickLoginFragment : BaseFragment() {

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var configStore: ConfigStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as ActivityComponent).inject(this)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_quick_login

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Outside a LoginActivity no hint, label or click listener is set.
        val host = activity as? LoginActivity ?: return
        val tips = host.tipsResId
        view.findViewById<TextView>(R.id.tv_login_tips)
            .setText(if (tips != 0) tips else R.string.login_tips_default)
        val last = configStore.getInt2(LoginActivity.KEY_LAST_LOGIN_PLATFORM, 0)
        val button = view.findViewById<TextView>(R.id.btn_quick_login)
        button.text = if (last == 2) getString(R.string.login_last_platform, getString(R.string.platform_google))
            else if (last == 1) getString(R.string.login_last_platform, getString(R.string.platform_facebook))
            else getString(R.string.login_with_facebook)
        button.setOnClickListener {
            // With nothing stored (0), it signs in with Facebook (1) and reports the choice as not
            // a last login. A stored 2 signs in with Google and is reported as the last login.
            host.signIn(if (last == 0) 1 else last, LoginActivity.LOGIN_SOURCE_FAST, last != 0)
        }
        view.findViewById<View>(R.id.tv_other_login).setOnClickListener { host.showAllPlatforms() }
    }
}
