package com.qualevik.premium.feature.share

import android.content.Intent
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.core.ActivityComponent
import app.core.AppNavigator
import app.core.FeedRepository
import app.core.FlagStore
import app.core.RemoteConfigReader
import app.core.ServiceLocator
import app.core.UserManager
import app.core.VideoShareDialog
import app.core.VideoShareStrategy
import com.qualevik.premium.core.mixed_list.feature.share.business.ShareDestInfo
import com.qualevik.premium.core.mixed_list.feature.share.business.VideoShareInfo
import java.io.File
import javax.inject.Inject

/**
 * Sends a downloaded video file to the chosen app, with the video's title and link (its short link,
 * else its url) as its text.
 * The file goes out through the app's FileProvider ("<package>.fileprovider").
 */
class ShareVideoFileWithLinkHandler(
    videoInfo: VideoShareInfo,
    private val activity: FragmentActivity,
    host: LifecycleOwner
) : VideoShareStrategy(videoInfo) {

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var feedRepository: FeedRepository

    @Inject
    lateinit var remoteConfig: RemoteConfigReader

    @Inject
    lateinit var flagStore: FlagStore

    init {
        (ServiceLocator.getService<Any>(activity) as ActivityComponent).inject(this)
    }

    /** The video's short link, fetched from when the handler is made. */
    private val linkPreloader = VideoShareDialog(activity, videoInfo, videoInfo.title ?: "").apply { fetchDynamicLink() }

    /**
     * [filePath] is the path of the downloaded file. Nothing is sent when the destination has
     * no package or class name, or the file is gone.
     */
    override fun dispatchShare(filePath: String, shareDestInfo: ShareDestInfo, videoId: String?) {
        val packageName = shareDestInfo.packageName ?: return
        val className = shareDestInfo.getClassName(activity) ?: return
        val file = File(filePath)
        if (!file.exists()) {
            return
        }
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        // The text carries the video's short link, or its url when the link can't be had.
        linkPreloader.getAsyncResult().subscribe({ send(packageName, className, uri, it) },
            { send(packageName, className, uri, mVideoInfo.videoUrl) })
    }

    private fun send(packageName: String, className: String, uri: android.net.Uri, link: String?) {
        val text = listOfNotNull(mVideoInfo.title, link).joinToString("\n")
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "video/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_TEXT, text)
            setClassName(packageName, className)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        AppNavigator.startActivitySafely(activity, intent, false)
    }
}
