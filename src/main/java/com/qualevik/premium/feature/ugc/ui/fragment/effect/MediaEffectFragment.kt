package com.qualevik.premium.feature.ugc.ui.fragment.effect

import android.os.Bundle
import app.core.ServiceLocator
import app.core.UserManager
import com.qualevik.premium.feature.ugc.ui.fragment.BaseVideoWorkPageFragment
import javax.inject.Inject

/**
 * The effect page of the video work shop.
 */
class MediaEffectFragment : BaseVideoWorkPageFragment() {

    @Inject
    lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService<Any>(context) as Injector).inject(this)
    }

    interface Injector {
        fun inject(fragment: MediaEffectFragment)
    }
}
