package com.qualevik.premium.feature.me.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.core.AppNavigator
import com.qualevik.premium.feature.me.fragment.ProfileFragment
import com.tordevio.base.BaseActivity
import com.vstatus.premium.R

/**
 * The signed-in user's profile page on its own screen, as the profile's prompt tags open it: the
 * code names the editor that opens with it (10 gender, 11 age, 12 location).
 */
class ProfileActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.profile_container, ProfileFragment().apply {
                    arguments = Bundle().apply { putInt(ProfileFragment.KEY_FOCUS, intent.getIntExtra(KEY_CODE, 0)) }
                })
                .commitNow()
        }
    }

    companion object {
        private const val KEY_CODE = "key.code"

        @JvmStatic
        fun start(context: Context, code: Int) {
            AppNavigator.startActivitySafely(context,
                Intent(context, ProfileActivity::class.java).putExtra(KEY_CODE, code))
        }
    }
}
