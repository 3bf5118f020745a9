/*
 * Shows a dialog that the user can't cancel, with two follow buttons whose icons, labels and links
 * come from a remote config supplied by the share controller. The config is read in onViewCreated,
 * so binding and click handling depend on it being set after the view exists. A tap opens the
 * configured link, or a browser view of the fallback URL when the link can't be parsed or
 * resolved, reports the click, then after a delay swaps in a success icon and asks the controller
 * to dismiss. Closing runs through the event bus: the close button posts an event that this
 * instance, registered from onCreate to onDestroy, handles on the main thread.
 */
package com.qualevik.premium.feature.share.ui.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.core.ActivityComponent
import app.core.DimensionUtil
import org.greenrobot.eventbus.EventBus
import app.core.FragmentTracker
import app.core.ImageLoaders
import app.core.IntentHelper2
import app.core.IntentUtils2
import app.core.JsonSerializer
import app.core.RxUtils
import app.core.ServiceLocator
import app.core.SocialDiversionCloseEvent
import app.core.SocialDiversionRemoteConfig
import app.core.UserManager
import app.core.UserProfile
import butterknife.ButterKnife
import butterknife.OnClick
import com.qualevik.premium.core.mixed_list.core.platform.dialog.FixedSizeDialogFragment
import app.core.ShareActionHandler
import com.qualevik.premium.feature.share.business.SocialDiversionController
import com.qualevik.premium.feature.ugc.UGCHelper
import com.alvatix.premium.log.ReportPropertyBuilder
import com.alvatix.util.ProductionEnv
import com.trello.rxlifecycle.android.FragmentEvent
import java.net.URISyntaxException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.dialog_social_diversion.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class SocialDiversionDialogFragment : FixedSizeDialogFragment() {

  private lateinit var mRemoteConfig: SocialDiversionRemoteConfig

  /**
   * Dialog width is 83% of screen width, truncated: a 1080 px screen gives 896 (896.4 cut down).
   */
  override fun calculateWidth() = (DimensionUtil.getScreenWidth(context!!) * 0.83).toInt()

  @Inject lateinit var mUserManager: UserManager

  /**
   * Built on first use with this fragment passed in; first touched in onViewCreated when the
   * config is read.
   */
  private val mSocialDiversionController: ShareActionHandler by lazy {
    SocialDiversionController(this)
  }
  override fun getLayoutId() = com.vstatus.premium.R.layout.dialog_social_diversion

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    (ServiceLocator.getService(requireActivity()) as ActivityComponent).inject(this)
    // Back press and outside touches don't dismiss; dismissal comes from the close event or the
    // controller after a follow click.
    setCancelable(false)
    FragmentTracker.register(this)
    // Paired with unregister in onDestroy; without it onMessageEvent would never receive the close
    // event.
    EventBus.getDefault().register(this)
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    ButterKnife.bind(this, view)
    // mRemoteConfig is lateinit and first assigned here, so reading it before onViewCreated
    // throws.
    mRemoteConfig = mSocialDiversionController.getSocialDiversionConfig()
    ProductionEnv.debugLog("SocialDiversionDialogFragment", JsonSerializer().serialize(mRemoteConfig))
    bindFollowInfo()
  }

  override fun onStart() {
    super.onStart()
    // Runs on every onStart, so coming back to the foreground reports another exposure.
    ReportPropertyBuilder.getInstance()
        .setEventName("Exposure")
        .setAction("social_media_follow_guide_popup")
        .setProperty("user_newtype", getUserNewType(mUserManager.userProfile))
        .setProperty("user_type", UGCHelper.getContentType())
        .reportEvent()
  }

  private fun bindFollowInfo() {
    // Binding expects exactly two entries, index 0 for Instagram and 1 for Facebook; any other
    // count leaves both icons and labels unbound.
    if (mRemoteConfig.socialDiversionInfos.size != 2) {
      return
    }
    // 绑定Instagram
    ImageLoaders.with(iv_follow_instagram)
        .error(com.vstatus.premium.R.drawable.ic_follow_with_instagram)
        .load(mRemoteConfig.socialDiversionInfos[0].icon)
        .into(iv_follow_instagram)
    // 绑定Facebook
    ImageLoaders.with(iv_follow_facebook)
        .error(com.vstatus.premium.R.drawable.ic_follow_with_facebook)
        .load(mRemoteConfig.socialDiversionInfos[1].icon)
        .into(iv_follow_facebook)

    tv_follow_instagram.setText(mRemoteConfig.socialDiversionInfos[0].text)
    tv_follow_facebook.setText(mRemoteConfig.socialDiversionInfos[1].text)
  }

  @OnClick(com.vstatus.premium.R.id.btn_follow_instagram)
  fun onClickFollowInstagram() {

    // getOrNull makes a tap do nothing when the list is too short; with three entries the tap
    // still works even though bindFollowInfo skipped binding.
    val connectionInfo = mRemoteConfig.socialDiversionInfos.getOrNull(0) ?: return
    val view = iv_follow_instagram
    openFollowLink(view, connectionInfo.url, connectionInfo.fallback_url)
    reportClick(connectionInfo.text)
  }

  @OnClick(com.vstatus.premium.R.id.btn_follow_facebook)
  fun onClickFollowFB() {

    val connectionInfo = mRemoteConfig.socialDiversionInfos.getOrNull(1) ?: return
    val view = iv_follow_facebook

    openFollowLink(view, connectionInfo.url, connectionInfo.fallback_url)
    reportClick(connectionInfo.text)
  }

  private fun openFollowLink(
    view: ImageView,
    urlString: String?,
    fallbackUrl: String?
  ) {
    // A parse failure is surfaced through throwExceptForDebugging and leaves intent null, which
    // sends control to the fallback below.
    var intent: Intent? = null
    try {
      intent = IntentHelper2.parseIntent(urlString)
    } catch (e: URISyntaxException) {
      ProductionEnv.throwExceptForDebugging(e)
    }

    // Falls back to a plain ACTION_VIEW of fallbackUrl when parsing failed or no activity can
    // handle the parsed intent.
    if (intent == null || !IntentUtils2.isIntentResolvable(context, intent)) {
      intent = Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl))
    }

    intent?.let {
      mSocialDiversionController.handleIntent(requireContext(), it)
    }

    // 延迟1.5s展示“已关注”
    RxUtils.subscribe(
        Observable.timer(1500, TimeUnit.MILLISECONDS)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
    ) {
      // The timer is bound to DESTROY, so this block is dropped if the fragment is destroyed
      // within the delay; observeOn moves it to the main thread because it touches the view.
      ImageLoaders.with(view)
          .fallback(com.vstatus.premium.R.drawable.ic_follow_success)
          .into(view)

      // 延迟1.5s后，再关闭
      mSocialDiversionController.dismiss()
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: SocialDiversionCloseEvent) {
    // isAdded skips events that arrive after the fragment is removed; dismissAllowingStateLoss
    // avoids an exception if state was already saved.
    if (isAdded) {
      dismissAllowingStateLoss()
      mSocialDiversionController.show()
    }
  }

  @OnClick(com.vstatus.premium.R.id.btn_close)
  fun onClickClose() {
    // Closing goes through the bus instead of dismissing directly, so onMessageEvent handles it,
    // as does any other registered subscriber.
    EventBus.getDefault().post(SocialDiversionCloseEvent())
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onDestroy() {
    super.onDestroy()
    FragmentTracker.unregister(this)
    EventBus.getDefault().unregister(this)
  }

  private fun reportClick(text: String?) {
    ReportPropertyBuilder.getInstance()
        .setEventName("Click")
        .setAction("social_media_follow_guide_btn")
        .setProperty("user_newtype", getUserNewType(mUserManager.userProfile))
        .setProperty("user_type", UGCHelper.getContentType())
        .setProperty("content", text)
        .reportEvent()
  }

  /**
   * A certified profile maps to "new_pgc"; a null or uncertified one gives an empty string, used
   * by both exposure and click reports.
   */
  private fun getUserNewType(profile: UserProfile?): String {
    return if (profile != null && profile.isCertified()) {
      "new_pgc"
    } else {
      ""
    }
  }

  companion object
}
