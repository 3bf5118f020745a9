/*
 * Sign-in panel with a hint line, a Facebook button and a Google button. Each button passes the
 * click to the hosting LoginActivity's signIn with the normal login source. The hint is the host's
 * tipsResId, or a default when that is 0 or the host is not a LoginActivity.
 */
package com.qualevik.premium.feature.login.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.core.LoginService
import app.core.ServiceLocator
import app.core.UserManager
import com.alvatix.premium.fragment.BaseFragment
import com.qualevik.premium.feature.login.ui.activity.LoginActivity
import com.vstatus.premium.R
import javax.inject.Inject

/**
 * The sign-in panel, shown inside LoginActivity and LoginWithPlayerFragment: the hint of the screen
 * that asked for sign-in and a button for each provider.
 */
class LoginFragment : BaseFragment() {

    interface Injector {
        fun injectLoginFragment(loginFragment: LoginFragment)
    }

    @Inject
    lateinit var loginService: LoginService

    @Inject
    lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as Injector).injectLoginFragment(this)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_login

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With any other host, host is null: the buttons then do nothing and the hint falls back
        // to the default.
        val host = activity as? LoginActivity
        val tips = host?.tipsResId ?: 0
        view.findViewById<TextView>(R.id.tv_login_tips)
            .setText(if (tips != 0) tips else R.string.login_tips_default)
        view.findViewById<View>(R.id.btn_login_facebook).setOnClickListener {
            // 1 is the code passed for Facebook and 2 below for Google. QuickLoginFragment reads
            // the same codes back from the stored last platform.
            host?.signIn(1, LoginActivity.LOGIN_SOURCE_NORMAL, false)
        }
        view.findViewById<View>(R.id.btn_login_google).setOnClickListener {
            host?.signIn(2, LoginActivity.LOGIN_SOURCE_NORMAL, false)
        }
    }
}
