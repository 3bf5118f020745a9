package com.qualevik.premium.feature.detail.ui.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.core.AggregateDataSource
import app.core.MixedListUrls
import app.core.ServiceLocator
import app.core.VideoDetailMapper2
import com.alvatix.exoplayer.impl.VideoDetailInfo
import javax.inject.Inject

/**
 * Detail page of a video followed by recommended ones: the list of the videos like it, which the
 * server opens with the video itself, so a link that names only the video's id shows it whole.
 */
class RcmdVideoDetailFragment : AbsVideoDetailFragment() {

    interface Injector {
        fun injectRcmdVideoDetailFragment(fragment: RcmdVideoDetailFragment)
    }

    @Inject
    lateinit var controller: AggregateDataSource

    override fun injectMembers(context: Context) {
        (ServiceLocator.getService<Any>(context) as Injector).injectRcmdVideoDetailFragment(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val link = arguments?.getString("url")?.let { Uri.parse(it) }
        val video = arguments?.getParcelable<VideoDetailInfo>("bundle_key_video_info")
            ?: link?.let { VideoDetailMapper2.fromIntent(Intent(Intent.ACTION_VIEW, it)) }
        // The similar list is asked of the API host, as the home lists are; without a video there
        // is no list.
        pageUrl = if (video?.videoId.isNullOrEmpty()) null
            else MixedListUrls.getSimilarImmersiveUri(video!!, link).buildUpon().scheme(null).encodedAuthority(null).build().toString()
    }
}
