/*
 * Shows a guide dialog for sharing a downloaded video file. onCreate injects dependencies through
 * FragmentInjector and reads the title, file path, share source and a serialized Card from the
 * arguments. From the card it derives the share info, the cover URL and a
 * ShareVideoFileWithLinkHandler. The view wires the close, WhatsApp and more buttons to onClick
 * and loads the cover. The fragment listens on EventBus from onViewCreated to onDestroyView and
 * dismisses itself when a campaign pop-up is shown. WhatsApp hands the file to the handler, while
 * "more" passes the card to the injected SharePresenter.
 */
package com.qualevik.premium.feature.share.ui.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import app.core.CampaignPopShownEvent
import app.core.ComponentHost
import app.core.DialogPageInfo
import app.core.DimensionUtil
import app.core.ImageLoaders
import app.core.RemoteConfigReader
import app.core.ServiceLocator
import app.core.ShareDismissListener
import app.core.SharePresenter
import app.core.ShareTargetResolver
import app.core.ToastHelper
import app.core.UserManager
import app.core.VideoShareInfoFactory
import app.core.VideoShareStrategy
import app.core.ViewIds
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment
import com.qualevik.premium.core.mixed_list.feature.share.business.ShareDestInfo
import com.qualevik.premium.core.mixed_list.feature.share.business.VideoShareInfo
import com.qualevik.premium.feature.share.ShareVideoFileWithLinkHandler
import com.brarofen.base.R
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShareVideoGuideDialogFragment : BaseDialogFragment(), View.OnClickListener, DialogPageInfo {

    /**
     * onCreate casts the object ServiceLocator returns for this context to this interface, so that
     * object must implement it.
     */
    interface FragmentInjector {
        fun inject(fragment: ShareVideoGuideDialogFragment)
    }

    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_FILE_PATH = "arg_file_path"
        private const val ARG_SHARE_FROM = "arg_share_from"
        private const val ARG_VIDEO_DOWNLOAD_INFO = "arg_video_download_info"
    }

    private var shareHandler: VideoShareStrategy? = null
    private var title: String? = null
    private var filePath: String? = null
    private var shareFrom: String? = null
    private var card: Card? = null

    private var videoTitle: String? = null
    private var videoId: String? = null
    private var coverUrl: String? = null
    private var reportMeta: String? = null
    private var shareInfo: VideoShareInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_AppCompat_Dialog)
        (ServiceLocator.getService<Any>(context) as FragmentInjector).inject(this)
        title = arguments?.getString(ARG_TITLE)
        shareFrom = arguments?.getString(ARG_SHARE_FROM)
        // A missing or non-Card value leaves card null, and with it shareInfo, coverUrl and
        // shareHandler, so the cover is hidden and WhatsApp sharing dispatches nothing.
        card = arguments?.getSerializable(ARG_VIDEO_DOWNLOAD_INFO) as? Card
        filePath = arguments?.getString(ARG_FILE_PATH)

        shareInfo = card?.let { VideoShareInfoFactory.create(it) }
        videoTitle = shareInfo?.title
        videoId = shareInfo?.videoId
        reportMeta = shareInfo?.reportMeta
        coverUrl = shareInfo?.coverUrl
        shareHandler = shareInfo?.let {
            // The hosting activity is cast to ComponentHost, so it must implement it.
            ShareVideoFileWithLinkHandler(it, requireActivity(), requireActivity() as ComponentHost)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so events only reach a fragment that
        // has a live view.
        EventBus.getDefault().register(this)
        (findViewById(ViewIds.Ids.iv_close) as ImageView).setOnClickListener(this)
        (findViewById(ViewIds.Ids.iv_share_whatsapp) as ImageView).setOnClickListener(this)
        (findViewById(ViewIds.Ids.iv_share_more) as ImageView).setOnClickListener(this)
        (findViewById(ViewIds.Ids.iv_cover) as ImageView).apply {
            // Hidden when there is no cover URL; the image load still runs with the null or empty
            // value.
            isVisible = !coverUrl.isNullOrEmpty()
            ImageLoaders.with(this)
                .centerCrop()
                .roundedCorners(DimensionUtil.dpToPx(context, 6))
                .load(coverUrl)
                .into(this)
        }
    }

    override fun onStart() {
        super.onStart()
        (findViewById(ViewIds.Ids.tv_title) as TextView).text = title
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCampaignPopShown(event: CampaignPopShownEvent) {
        // Uses the state-loss-tolerant dismissal because the event can arrive after the state has
        // been saved.
        dismissAllowingStateLoss()
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.vstatus.premium.R.id.iv_close -> dismiss()
            com.vstatus.premium.R.id.iv_share_whatsapp -> {
                shareToWhatsapp()
                // Dismisses even when shareToWhatsapp returned false; with no target, the toast
                // branch has already called dismissAllowingStateLoss.
                dismiss()
            }
            com.vstatus.premium.R.id.iv_share_more -> {
                card?.let {
                    // Only a ShareDismissListener is handed to the presenter; any other listener
                    // stays on the dialog, and the card is shared without one.
                    val delegate = getDismissListener()
                    if (delegate is ShareDismissListener) {
                        // The presenter takes over the listener; notify it directly if it did not
                        setDismissListener(null)
                        if (!mVideoSharePresenter.share(it, delegate)) {
                            delegate.onDismiss(dialog)
                        }
                    } else {
                        mVideoSharePresenter.share(it)
                    }
                }
                // Runs even without a card, so this button always closes the dialog.
                dismiss()
            }
        }
    }

    override fun getLayoutId(): Int = com.vstatus.premium.R.layout.fragment_share_video_guide

    override fun getDialogWidth(): Int {
        return resources.getDimensionPixelSize(R.dimen.share_video_guide_width)
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Returns false when detached, with no file path, or with no share target; showToast only
     * controls the toast and the early dismissal in that last case.
     */
    private fun shareToWhatsapp(showToast: Boolean = true): Boolean {
        val context = context ?: return false
        val path = filePath ?: return false
        val resolveList = ShareTargetResolver.queryShareTargets(context)
        if (resolveList.isEmpty()) {
            if (showToast) {
                ToastHelper.showLongToast(context.applicationContext, R.string.whatsapp_not_fount_notice)
                dismissAllowingStateLoss()
            }
            return false
        }

        // Uses the first resolved target and returns true even when shareHandler is null and
        // nothing is dispatched.
        shareHandler?.dispatchShare(path, ShareDestInfo(0, resolveList[0]), shareFrom)
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        clearViewCache()
    }

    @Inject
    lateinit var mVideoSharePresenter: SharePresenter

    @Inject
    lateinit var mRemoteConfig: RemoteConfigReader

    @Inject
    lateinit var mUserManager: UserManager

    override fun getPageName(): String? {
        return "/share_video_guide"
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Searches the root view only on a cache miss; null results are stored but searched again on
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

    /**
     * Called from onDestroyView so that views cached from a destroyed hierarchy are not returned
     * for a new one.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }
}
