/*
 * Shares a user profile from a bottom-sheet dialog. onCreate injects the remote config and user
 * manager, reads the user from the arguments and starts a ProfileShareDialog fetch of a dynamic
 * link. On a destination pick the link result is awaited and a message is chosen from remote
 * config, with bundled strings as defaults. A plain-text ACTION_SEND intent then goes straight to
 * that destination's activity, and a "Share" event records the outcome with the user's id, name
 * and creator flag. Views are cached by id until onDestroyView.
 */
package com.qualevik.premium.feature.share.ui.dialog

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.core.ActivityComponent
import app.core.AppNavigator
import app.core.DynamicLinkPreloader
import app.core.ProfileShareDialog
import app.core.RemoteConfigReader
import app.core.SensorsTrackerManager
import app.core.ServiceLocator
import app.core.UserManager
import com.qualevik.premium.core.mixed_list.feature.share.business.ShareDestInfo
import com.alvatix.account.entity.UserInfo
import com.alvatix.premium.log.ReportPropertyBuilder
import com.brarofen.base.R
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers

class ShareUserDialogFragment : ShareBottomSheetDialogFragment() {

    @Inject
    lateinit var mRemoteConfig: RemoteConfigReader

    @Inject
    lateinit var mUserManager: UserManager

    private var userInfo: UserInfo? = null
    private var shareHelper: ProfileShareDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService<Any>(context) as ActivityComponent)
            .inject(this)
        // Without a user no helper exists, so sharing goes straight to the others message with the
        // configured download URL.
        userInfo = arguments?.getParcelable("key.user_info")
        shareHelper = userInfo?.let { ProfileShareDialog(requireActivity(), it).apply { fetchDynamicLink() } }
    }

    override fun onResume() {
        super.onResume()
        SensorsTrackerManager.getInstance().trackViewScreen("/share_dialog/user", null)
    }

    override fun onDestinationSelected(info: ShareDestInfo?) {
        info ?: return
        // Sharing waits for the fetched link when a helper exists. An error or no helper shares
        // immediately with no link.
        shareHelper?.let { helper ->
            helper.getAsyncResult()
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ share(info, it) }, { share(info, null) })
        } ?: share(info, null)
    }

    /**
     * Returns without launching or reporting when the fragment is detached or the destination
     * lacks a package or class name.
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
            setClassName(packageName, className)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        val isSuccess = AppNavigator.startActivitySafely(context, intent, false)
        ReportPropertyBuilder.newInstance()
                .setEventName("Share")
                .setAction(if (isSuccess) "success" else "fail")
                .setProperty("account_id", userInfo?.id)
                .setProperty("user_name", userInfo?.name)
                .setProperty("is_creator", userInfo?.isCreator)
                .setProperty("share_type", "user")
                .setProperty("share_dest", info.getDestName(context))
                .reportEvent()
    }

    /**
     * With no link (null or blank) the text is the others message plus the remote download URL.
     * With a link it is getShareMessage plus that link, so only this branch can pick the self
     * message.
     */
    private fun buildShareText(downloadUrl: String?): String {
        return if (downloadUrl.isNullOrBlank()) {
            getOthersMessage() + "\n" + getDownloadUrl()
        } else {
            getShareMessage() + "\n" + downloadUrl
        }
    }

    /**
     * Picks the self message when the current profile's avatarUrl equals the shared user's id,
     * otherwise the others message; in both, a remote config value overrides the bundled string.
     */
    private fun getShareMessage(): String {
        val avatarUrl = mUserManager.userProfile?.avatarUrl
        return if (avatarUrl == userInfo?.id) {
            val defaultValue = getString(R.string.share_self_message)
            mRemoteConfig.getStringOrDefault("KEY_SHARE_SELF_MESSAGE", defaultValue)
        } else {
            getOthersMessage()
        }
    }

    private fun getOthersMessage(): String {
        val defaultValue = getString(R.string.share_others_message)
        val message = mRemoteConfig.getStringOrDefault("KEY_SHARE_OTHERS_MESSAGE", defaultValue)
        // Fills the template with the user's name using the default locale; a template without a
        // placeholder simply ignores the argument.
        return String.format(message, userInfo?.name)
    }

    private fun getDownloadUrl(): String? = mRemoteConfig.getString("KEY_GP_DOWNLOAD_URL")

    private var viewCache: HashMap<Int, View?>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun getContentHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * Searches the root view only on a cache miss; null results are stored but searched again on
     * the next call, and null is returned while the fragment has no view.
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
