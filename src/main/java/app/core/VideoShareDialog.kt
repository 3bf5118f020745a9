/*
 * Builds a share link for a video on top of DynamicLinkPreloader. The app link wraps a video
 * detail intent. The Android parameters always carry a web fallback URL built from the video id,
 * the current profile, the region, a cached flag and the share message. Analytics parameters are
 * left to the base class.
 */
package app.core

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.google.firebase.dynamiclinks.DynamicLink
import com.qualevik.premium.core.mixed_list.feature.share.business.VideoShareInfo
import com.alvatix.premium.configs.Config
import javax.inject.Inject

class VideoShareDialog(
    activity: FragmentActivity,
    private val mVideoInfo: VideoShareInfo,
    private val mShareMessage: String,
) : DynamicLinkPreloader(activity) {

    @Inject
    lateinit var mUserManager: UserManager

    override fun getAppLinkUri(): Uri {
        // A null video id or URL is passed on as an empty string.
        return ShareLinkHelper.buildShareUri(
            IntentFactory.createVideoDetailIntent(
                mVideoInfo.videoId ?: "",
                mVideoInfo.videoUrl ?: "",
                "share",
                "FLAG_VIDEO_DETAIL_FROM_APP_LINK",
            ),
        )
    }

    override fun configureAndroidParams(builder: DynamicLink.AndroidParameters.Builder) {
        super.configureAndroidParams(builder)
        // The fallback here is set unconditionally, unlike the profile and topic links.
        builder.setFallbackUrl(createAndroidParams())
    }

    private fun createAndroidParams(): Uri {
        // Uri.Builder percent-encodes values passed through appendQueryParameter, so the free-form
        // share message is carried intact.
        return Uri.parse("https://m.sampleapp.example")
            .buildUpon()
            .path("/m/video")
            .appendQueryParameter("vid", mVideoInfo.videoId)
            .withParam("uid", mUserManager.userProfile?.avatarUrl)
            .appendQueryParameter("pos", "share")
            .appendQueryParameter(
                "region",
                RegionUtils.getRegion(activity.application),
            )
            .appendQueryParameter("random_id", Config.getCachedFlag().toString())
            .appendQueryParameter("share_message", mShareMessage)
            .build()
    }

    override fun configureSocialMetaParams(builder: DynamicLink.SocialMetaTagParameters.Builder) {
        super.configureSocialMetaParams(builder)
        builder.setTitle(mVideoInfo.title ?: "")
        // No image is set when the cover URL is null.
        mVideoInfo.coverUrl?.let { builder.setImageUrl(Uri.parse(it)) }
    }

    init {
        ServiceLocator.getService<ActivityComponent>(activity).inject(this)
    }
}
