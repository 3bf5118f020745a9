/*
 * Shares a topic from a bottom-sheet dialog. onCreate injects the remote config, reads the topic
 * from the arguments and starts a TopicShareDialog fetch of a dynamic link. When the user picks a
 * destination, the share text is built from a message plus the fetched link, or plus the remote
 * download URL when the link is null or blank. It is sent as a plain-text ACTION_SEND intent
 * straight to that destination's activity, and a "Share" event reports the outcome. Looked-up
 * views are cached by id until onDestroyView.
 */
package com.qualevik.premium.feature.share.ui.dialog

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.core.ActivityComponent
import app.core.AppNavigator
import app.core.DynamicLinkPreloader
import app.core.RemoteConfigReader
import app.core.SensorsTrackerManager
import app.core.ServiceLocator
import app.core.TopicShareDialog
import com.qualevik.premium.core.mixed_list.feature.share.business.ShareDestInfo
import com.alvatix.exoplayer.impl.Topic
import com.alvatix.premium.log.ReportPropertyBuilder
import com.brarofen.base.R
import java.util.Locale
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers

class ShareTopicDialogFragment : ShareBottomSheetDialogFragment() {
    private var mTopic: Topic? = null

    private var topicShareHelper: TopicShareDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService<Any>(context) as ActivityComponent)
            .inject(this)
        // Without a topic no helper is created, so every share uses the configured download URL.
        mTopic = arguments?.getParcelable("key.topic_info")
        // Fetching here gives the link time to resolve before a destination is picked.
        topicShareHelper = mTopic?.let { TopicShareDialog(requireActivity(), it).apply { fetchDynamicLink() } }
    }

    override fun onResume() {
        super.onResume()
        SensorsTrackerManager.getInstance().trackViewScreen("/share_dialog/topic", null)
    }

    override fun onDestinationSelected(info: ShareDestInfo?) {
        info ?: return
        // With a helper, sharing waits for the fetched link on the main thread, and an error
        // shares with the fallback URL. With no helper it shares
        // at once.
        topicShareHelper?.let { helper ->
            helper.getAsyncResult()
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ share(info, it) }, { share(info, null) })
        } ?: share(info, null)
    }

    /**
     * Each early return (detached fragment, missing package or class name) ends the share with no
     * intent and no event.
     */
    private fun share(info: ShareDestInfo, downloadUrl: String?) {
        val context = context ?: return
        val packageName = info.packageName ?: return
        val className = info.getClassName(context) ?: return
        val shareContent = buildShareText(downloadUrl)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareContent)
            setPackage(packageName)
            // Package plus class name targets one activity directly, with no chooser.
            setClassName(packageName, className)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        val isSuccess = AppNavigator.startActivitySafely(context, intent, false)
        ReportPropertyBuilder().apply {
            setEventName("Share")
            setAction(if (isSuccess) "success" else "fail")
            setProperty("share_type", "topic_page")
            setProperty("position_source", "topic.info.page")
            setProperty("share_dest", info.getDestName(context))
            setProperty("content_id", mTopic?.topicId)
            setProperty("page_topic", mTopic?.topicName)
        }.reportEvent()
    }

    /**
     * The text is the message, a newline, then the link; e.g. downloadUrl "" yields the message, a
     * newline and the KEY_GP_DOWNLOAD_URL value.
     */
    private fun buildShareText(downloadUrl: String?): String = StringBuilder()
            .append(getDefaultMessage())
            .append('\n')
            .append(if (downloadUrl.isNullOrBlank()) getDownloadUrl() else downloadUrl)
            .toString()

    /**
     * The remote template is filled with topicName, the bundled string with displayName;
     * Locale.ENGLISH keeps the formatting independent of the device locale.
     */
    private fun getDefaultMessage(): String {
        val message = mRemoteConfig.getString("KEY_DEFAULT_SHARE_TOPIC_MESSAGE")
        // Falls back to the bundled message when the remote one is blank
        return if (message.isBlank()) getString(R.string.default_share_topic_message, mTopic?.displayName)
        else String.format(Locale.ENGLISH, message, mTopic?.topicName)
    }

    private fun getDownloadUrl(): String? = mRemoteConfig.getString("KEY_GP_DOWNLOAD_URL")

    @Inject
    lateinit var mRemoteConfig: RemoteConfigReader

    private var viewCache: HashMap<Int, View?>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun getContentHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * Searches the root view only on a cache miss; a null result is stored but searched again on
     * the next call, and null is returned while there is no view.
     */
    override fun findViewById(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            cache[id] = view
        }
        return view
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
