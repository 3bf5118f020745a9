/*
 * Shows a full-screen dialog with the user's profile banner and lets the user replace it. The
 * banner url comes from the arguments set by show. The change button opens the image chooser with
 * cropping, and the picked image's Uri comes back through onActivityResult with request code 1.
 * There it is turned into a file and passed to the view model's upload. The view model's update
 * state then drives stateObserver: a progress dialog while uploading, then either saving the
 * banner on the current user and closing, or a failure toast. The click, the success and the
 * failure each report an Account analytics event.
 */
package com.qualevik.premium.feature.me.dialog

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import app.core.ActivityComponent
import app.core.CommonEvent
import org.greenrobot.eventbus.EventBus
import app.core.ImageLoaders
import androidx.lifecycle.Observer
import app.core.ServiceLocator
import app.core.ToastHelper
import app.core.UpdateUserProfileViewModel
import app.core.UriUtils2
import app.core.UserManager
import androidx.lifecycle.ViewModelProviders
import com.gyf.barlibrary.ImmersionBar
import com.qualevik.premium.core.cropimage.widgets.CropImageView
import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment
import com.qualevik.premium.core.ui.ImageChooserLandingActivity
import com.qualevik.repository.user.exception.UpdateFailedCodeException
import com.alvatix.premium.log.ReportPropertyBuilder
import com.brarofen.base.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.dialog_fragment_update_banner.*
import rx.Subscription

class UpdateBannerDialogFragment : BaseDialogFragment() {
    /**
     * Filled by the activity component injection in onAttach and read only in the success branch
     * of stateObserver, so injection must happen before any upload completes.
     */
    @Inject
    lateinit var mUserManager: UserManager

    /**
     * Holds the running upload started in onActivityResult so the progress dialog's dismiss
     * listener can unsubscribe it; it stays null until the first successful pick.
     */
    private var uploadSubscription: Subscription? = null

    /**
     * Created lazily on first access, which is in onViewCreated, and scoped to this fragment, so
     * the upload call and the state observer share the same view model.
     */
    private val mUserViewModel: UpdateUserProfileViewModel by lazy {
        ViewModelProviders.of(this)[UpdateUserProfileViewModel::class.java]
    }

    /**
     * Created on the first uploading state and reused for later ones; onDestroy dismisses it and
     * clears the field.
     */
    private var progressDialog: Dialog? = null

    companion object {
        /**
         * Stores the url under key.image_url, which onViewCreated reads back; a null url is stored
         * as is and leads to the fallback drawable.
         */
        fun show(fm: FragmentManager, imageUrl: String?) {
            UpdateBannerDialogFragment().apply {
                val bundle = arguments ?: Bundle()
                bundle.putString("key.image_url", imageUrl)
                arguments = bundle
            }.show(fm)
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        ServiceLocator
            .getService<ActivityComponent>(activity)
            .inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mUserViewModel.updateState().observe(this, stateObserver)

        val builder = ImageLoaders.with(this)

        // 没有可加载的图片地址时使用默认头图
        if (arguments?.getString("key.image_url")?.let { builder.load(it) } == null) {
            // Reached when the arguments or the url are absent, because the safe-call chain then
            // yields null; a present url has already been passed to load as part of the test.
            builder.fallback(R.drawable.pic_header)
        }

        builder.placeholder(R.color.placeholder_color)
            .into(iv_banner)

        // 点击空白区域dismiss
        view.setOnClickListener { dismissAllowingStateLoss() }

        // 设置状态栏样式
        ImmersionBar.with(this).transparentStatusBar().init()

        val changeButton = tv_button

        changeButton.setOnClickListener(::onClickChangeButton)
    }

    private fun onClickChangeButton(view: View) {
        // 选择图片并按横幅比例裁剪, 请求码为 1
        ImageChooserLandingActivity.start(
            this,
            1,
            true,
            CropImageView.Style.RECTANGLE,
            3.4615386f
        )
        ReportPropertyBuilder.getInstance()
            .setEventName("Account")
            .setAction("profile.background.click")
            .reportEvent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK starts an upload; a cancelled pick or a result
        // without a Uri does nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data?.data != null) {
                uploadSubscription =
                    mUserViewModel.upload(data?.data?.let { UriUtils2.getFile(it) }!!)
            }
        }
    }

    private val stateObserver = Observer<UpdateUserProfileViewModel.UpdateState> {
        // Each state code selects one of the branches below, and any other code is ignored.
        when (it.state) {
            // 上传中
            61 -> {
                if (progressDialog == null) {
                    // Built with requireContext, so the fragment must still be attached when the
                    // uploading state arrives.
                    progressDialog = ProgressDialog(requireContext()).apply {
                        isIndeterminate = true
                        setMessage(getString(R.string.loading))
                        // Any dismissal runs this listener, including the cancel calls in the
                        // success and failure branches, and each one unsubscribes the upload.
                        setOnDismissListener {
                            uploadSubscription?.unsubscribe()
                        }
                    }
                }

                progressDialog?.show()
            }
            // 上传成功
            62 -> {
                progressDialog?.cancel()

                // The banner from the result is set on the current user and saved. A CommonEvent
                // is then posted on the default EventBus, and the dialog closes without a state
                // check.
                mUserManager.currentUser().setBanner(it.result.banner).save()
                EventBus.getDefault().post(CommonEvent("EVENT_PROFILE_UPDATE_BANNER"))
                dismissAllowingStateLoss()
                ReportPropertyBuilder.getInstance()
                    .setEventName("Account")
                    .setAction("profile.background.succeed")
                    .reportEvent()
            }
            // 上传失败
            63 -> {
                progressDialog?.cancel()
                // Only an UpdateFailedCodeException supplies a message. Any other error, or a null
                // message, falls back to the generic failure string.
                val message = (it.error as? UpdateFailedCodeException)?.message
                if (message != null) {
                    ToastHelper.showShortIconToast(
                        requireContext(),
                        message,
                        R.drawable.ic_toast_fail,
                        Gravity.BOTTOM
                    )
                } else {
                    ToastHelper.showShortIconToast(
                        requireContext(),
                        R.string.toast_operation_failed,
                        R.drawable.ic_toast_fail,
                        Gravity.BOTTOM
                    )
                }
                val event = ReportPropertyBuilder.getInstance()
                    .setEventName("Account")
                    .setAction("profile.background.failed")
                if (it.error is UpdateFailedCodeException) {
                    val updateFailedCodeException = it.error as UpdateFailedCodeException
                    // Only code -1 adds the error property; other codes and other error types
                    // report the failure event without it.
                    if (updateFailedCodeException.code == -1) {
                        event.setProperty(
                            "error",
                            "person.profile_background.violation"
                        )
                    }

                }
                event.reportEvent()
            }
        }
    }

    override fun onDestroy() {
        // Dismissing also unsubscribes the running upload through the dismiss listener.
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroy()
    }

    /**
     * Uses the transparent theme with full-window width and height, so the root view's click
     * listener covers the blank area around the banner.
     */
    override fun getTheme() = R.style.PUGC_Dialog_Transparent
    override fun getLayoutId() = com.vstatus.premium.R.layout.dialog_fragment_update_banner
    override fun getDialogWidth() = WindowManager.LayoutParams.MATCH_PARENT
    override fun getDialogHeight() = WindowManager.LayoutParams.MATCH_PARENT
}
