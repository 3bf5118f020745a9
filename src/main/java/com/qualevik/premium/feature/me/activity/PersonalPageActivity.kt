package com.qualevik.premium.feature.me.activity

import android.os.Bundle
import app.core.ServiceLocator
import app.core.UserManager
import com.qualevik.premium.feature.me.fragment.GuestPageFragment
import com.alvatix.premium.activity.BaseMixedListActivity
import javax.inject.Inject

/**
 * A user's personal page (AppNavigator and the /user_page link open it): the user's guest page,
 * for the user id of the extras or else the link's uid, with the link's pos; it hosts the mixed
 * lists of the page's tabs, whose cards it routes.
 */
class PersonalPageActivity : BaseMixedListActivity() {

    interface Injector {
        fun inject(activity: PersonalPageActivity)
    }

    @Inject
    lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(this) as Injector).inject(this)
        if (savedInstanceState == null) {
            val args = Bundle(intent.extras ?: Bundle())
            val data = intent.data
            args.putString("user_id", args.getString("user_id") ?: data?.getQueryParameter("uid"))
            args.putString("pos", args.getString("pos") ?: data?.getQueryParameter("pos"))
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, GuestPageFragment().apply { arguments = args })
                .commit()
        }
    }
}
