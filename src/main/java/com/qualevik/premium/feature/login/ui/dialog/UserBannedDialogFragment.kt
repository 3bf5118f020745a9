package com.qualevik.premium.feature.login.ui.dialog

import android.os.Bundle
import app.core.ActivityComponent
import app.core.RemoteConfigReader
import app.core.ServiceLocator
import com.vstatus.premium.R
import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment
import javax.inject.Inject

/**
 * Tells a user that the account is banned.
 */
class UserBannedDialogFragment : BaseDialogFragment() {

    @Inject
    lateinit var navigator: RemoteConfigReader

    override fun getLayoutId(): Int = R.layout.dialog_user_banned

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as ActivityComponent).inject(this)
    }
}
