package com.qualevik.premium.feature.ugc.ui.fragment.effect

import android.os.Bundle
import android.view.View
import app.core.ServiceLocator
import app.core.UgcUploadTask
import app.core.UserManager
import com.qualevik.premium.feature.ugc.ui.fragment.BaseVideoWorkPageFragment
import com.qualevik.premium.feature.ugc.ui.fragment.music.MusicWorldFragment
import com.qualevik.premium.feature.ugc.ui.view.editor.MusicTrimLayout
import com.vstatus.premium.R
import javax.inject.Inject

/**
 * The effect page of the video work shop: from the edited work it opens the effects over time
 * ranges and the music, shows the work's music with its waveform (a drag trims it), and Next takes
 * the work to the publish page.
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
        // The work's music, trimmed on its waveform: the work takes it on.
        workData.music = musicSelectDialogHolder.currentMusic
        view.findViewById<MusicTrimLayout>(R.id.music_trim).apply {
            minCutMs = (workData.trimEnd - workData.trimStart) / 1000
            setMusic(workData.music)
        }
    }

    interface Injector {
        fun inject(fragment: MediaEffectFragment)
    }
}
