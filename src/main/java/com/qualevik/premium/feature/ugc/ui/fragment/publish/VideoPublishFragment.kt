package com.qualevik.premium.feature.ugc.ui.fragment.publish

import android.os.Bundle
import app.core.FlagStore
import app.core.RemoteConfigReader
import app.core.ServiceLocator
import app.core.UserManager
import com.alvatix.premium.fragment.BaseFragment
import javax.inject.Inject

/**
 * The publish page of the video work shop: title, cover and settings of the video to upload.
 */
class VideoPublishFragment : BaseFragment() {

    @Inject
    lateinit var publishState: UserManager

    @Inject
    lateinit var publishListener: RemoteConfigReader

    @Inject
    lateinit var publishHelper: FlagStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService<Any>(context) as Injector).inject(this)
    }

    interface Injector {
        fun inject(fragment: VideoPublishFragment)
    }
}
