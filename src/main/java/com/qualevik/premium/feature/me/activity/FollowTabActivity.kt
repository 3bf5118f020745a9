package com.qualevik.premium.feature.me.activity

import android.os.Bundle
import app.core.ServiceLocator
import app.core.UserManager
import com.alvatix.account.entity.UserInfo
import com.alvatix.premium.activity.BaseMixedListActivity
import com.qualevik.premium.feature.me.fragment.FollowTabFragment
import javax.inject.Inject

/**
 * The followers and following tabs of a user (AppNavigator and PugcUriRouter open it): the user of
 * the "key.user_info" extra, else the link's user_id, opened on the tab of "key.index".
 */
class FollowTabActivity : BaseMixedListActivity() {

    interface Injector {
        fun inject(activity: FollowTabActivity)
    }

    @Inject
    lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(this) as Injector).inject(this)
        if (savedInstanceState == null) {
            val user = intent.getParcelableExtra<UserInfo>("key.user_info")
            val args = Bundle().apply {
                putString("user_id", user?.id ?: intent.data?.getQueryParameter("user_id"))
                putInt("key.index", intent.getIntExtra("key.index", 0))
            }
            title = user?.name
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, FollowTabFragment().apply { arguments = args })
                .commit()
        }
    }
}
