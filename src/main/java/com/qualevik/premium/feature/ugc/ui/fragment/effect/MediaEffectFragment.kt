package com.qualevik.premium.feature.ugc.ui.fragment.effect

import android.os.Bundle
import android.view.View
import app.core.ServiceLocator
import app.core.UgcUploadTask
import app.core.UserManager
import com.qualevik.premium.feature.ugc.ui.fragment.BaseVideoWorkPageFragment
import com.qualevik.premium.feature.ugc.ui.fragment.music.MusicWorldFragment
import com.vstatus.premium.R
import javax.inject.Inject

/**
 * The effect page of the video work shop: from the edited work it opens the effects over time
 * ranges and the music, and Next takes the work to the publish page.
 */
class MediaEffectFragment : BaseVideoWorkPageFragment() {

    @Inject
    lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService<Any>(context) as Injector).inject(this)
    }

    override fun getLayoutResId() = R.layout.fragment_media_effect

    override fun getPageName() = "edit.effect"

    override fun hasToolbar() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_effects).setOnClickListener { controller.openFxEdit(workData) }
        view.findViewById<View>(R.id.btn_music).setOnClickListener { controller.openMusicWorld(MusicWorldFragment()) }
        view.findViewById<View>(R.id.tv_next).setOnClickListener { controller.openPublish(UgcUploadTask(workData)) }
    }

    interface Injector {
        fun inject(fragment: MediaEffectFragment)
    }
}
