package com.qualevik.premium.feature.ugc.ui.fragment.shoot

import app.core.PublishReporter
import com.qualevik.premium.feature.ugc.ui.fragment.BaseVideoWorkPageFragment
import com.vstatus.premium.R

/**
 * The shooting page of the video work shop. The camera belongs to the video engine, which the
 * stand-in SDK does not rebuild, so the page shows no preview.
 */
class VideoShootFragment : BaseVideoWorkPageFragment() {

    override fun getPageName() = "shooting.page"

    override fun getLayoutId() = R.layout.fragment_video_shoot

    override fun onPageShow() {
        super.onPageShow()
        PublishReporter.reportEnterShootingPage()
    }
}
