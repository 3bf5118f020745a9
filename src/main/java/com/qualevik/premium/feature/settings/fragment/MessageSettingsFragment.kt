package com.qualevik.premium.feature.settings.fragment

import android.os.Bundle
import app.core.CommentDataSource2
import app.core.ConfigStore
import app.core.ServiceLocator
import app.core.UserManager
import com.alvatix.premium.fragment.BaseFragment
import javax.inject.Inject

/**
 * Who may leave messages on the user's board.
 */
class MessageSettingsFragment : BaseFragment() {

    interface Injector {
        fun inject(fragment: MessageSettingsFragment)
    }

    @Inject
    lateinit var configStore: ConfigStore

    @Inject
    lateinit var commentDataSource: CommentDataSource2

    @Inject
    lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as Injector).inject(this)
    }
}
