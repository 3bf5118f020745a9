/*
 * Hosts the video creation flow as a stack of page fragments swapped into the content view.
 * onCreate refuses to start while the video engine is busy, copies launch extras into the
 * WorkShopViewModel, sets the PUGC type, and shows the first page only once storage, camera and
 * audio permissions are held. Pages call back through VideoWorkCallback, and every open method
 * goes through showFragment, which hides the current page, replaces it and can push a named
 * back-stack entry. onBackStackChanged tells the new top page it is shown, and EventBus template
 * events update the view model until onDestroy unregisters and clears template state.
 */
package com.qualevik.premium.feature.ugc.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import app.core.AppNavigator
import app.core.CardClickListener
import app.core.CodecConfigs
import app.core.PostTplEvents
import app.core.PugcTypeViewModel
import app.core.ToastHelper
import app.core.UgcUploadTask
import app.core.VideoWorkCallback
import app.core.VideoWorkHolder
import app.core.WorkSavedEvent
import app.core.WorkShopViewModel
import app.core.subscribeOnNext
import com.gyf.barlibrary.ImmersionBar
import com.meicam.sdk.NvsTimelineCaption
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.feature.ugc.UGCHelper
import com.qualevik.premium.feature.ugc.bussiness.PUGCType
import com.qualevik.premium.feature.ugc.data.VideoWorkData
import com.qualevik.premium.feature.ugc.ui.fragment.BaseVideoWorkPageFragment
import com.qualevik.premium.feature.ugc.ui.fragment.editor.MediaEditFragment
import com.qualevik.premium.feature.ugc.ui.fragment.editor.MediaSingleEditFragment
import com.qualevik.premium.feature.ugc.ui.fragment.editor.VideoCaptionEditFragment
import com.qualevik.premium.feature.ugc.ui.fragment.editor.VideoFxEditFragment
import com.qualevik.premium.feature.ugc.ui.fragment.effect.MediaEffectFragment
import com.qualevik.premium.feature.ugc.ui.fragment.music.MusicWorldFragment
import com.qualevik.premium.feature.ugc.ui.fragment.preview.MediaPreviewFragment
import com.qualevik.premium.feature.ugc.ui.fragment.publish.VideoPublishFragment
import com.qualevik.premium.feature.ugc.ui.fragment.publish.VideoPublishPreviewFragment
import com.qualevik.premium.feature.ugc.ui.fragment.select.CoverSelectFragment
import com.qualevik.premium.feature.ugc.ui.fragment.select.MediaTabFragment
import com.qualevik.premium.feature.ugc.ui.fragment.shoot.VideoShootFragment
import com.qualevik.premium.feature.ugc.ui.fragment.template.MediaTemplateFragment
import com.qualevik.premium.feature.ugc.view.music.entities.Music
import com.alvatix.account.manager.UserManagerImpl
import com.alvatix.exoplayer.impl.Topic
import com.alvatix.premium.activity.NoSwipeBackBaseActivity
import com.alvatix.util.ProductionEnv
import com.brarofen.base.utils.RxBus
import com.zhihu.matisse.internal.entity.Item
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import rx.android.schedulers.AndroidSchedulers

class VideoWorkShopActivity : NoSwipeBackBaseActivity(),
    FragmentManager.OnBackStackChangedListener, CardClickListener, VideoWorkCallback,
    EasyPermissions.PermissionCallbacks {

  /**
   * Pos value taken from the launch extras and handed to the publish page in openPublish.
   */
  private var position: String? = null
  private var postTplSource: PostTplEvents? = null
  /**
   * Created in onCreate only after the busy check, so onDestroy tests isInitialized because an
   * early finish leaves it unset.
   */
  lateinit var pugcTypeViewModel: WorkShopViewModel

  companion object {
    /**
     * Each array feeds setCustomAnimations in order: enter, exit, pop enter, pop exit; this slide
     * set is used for full pages.
     */
    private val transitionAnims = arrayOf(
        com.vstatus.premium.R.anim.anim_right_in, com.vstatus.premium.R.anim.anim_left_out,
        com.vstatus.premium.R.anim.anim_left_in, com.vstatus.premium.R.anim.anim_right_out
    )

    /**
     * A 0 entry means no animation for that slot, so only entering and popping out are animated.
     */
    val alphaAnims = arrayOf(
        com.vstatus.premium.R.anim.anim_right_in_alpha, 0, 0, com.vstatus.premium.R.anim.anim_right_out_alpha
    )

    /**
     * Bottom-sheet style pages slide up on enter and down on pop, with no animation for the other
     * two slots.
     */
    private val bottomSheetAnims = arrayOf(
        com.brarofen.base.R.anim.anim_bottom_in, 0, 0, com.brarofen.base.R.anim.anim_bottom_out
    )

    /**
     * All three must be held before any page is shown, and onPermissionsGranted compares against
     * this array's size.
     */
    private val PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO)

  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    ProductionEnv.debugLog("VideoWorkShopActivity", "state enable: " +
        !VideoWorkHolder.getInstance(this).videoEngine.isBusy())
    // finish() does not return from onCreate, so setup stops here explicitly after the toast.
    if (!VideoWorkHolder.getInstance(this).videoEngine.isBusy()) {
    } else {
      ToastHelper.showShortToast(this, com.brarofen.base.R.string.ugc_engine_state_busy)
      finish()
      return
    }
    pugcTypeViewModel = ViewModelProviders.of(this).get(WorkShopViewModel::class.java)

    // Each recognised entry of the serializable "key_map" extra goes into the view model or the
    // position field; other keys are ignored, and a missing map leaves the defaults in place.
    pugcTypeViewModel?.also { pugcTypeViewModel ->
      val map = intent.getSerializableExtra("key_map")
      (map as? HashMap<String, Any>?)?.also {
        for (entry in it) {
          when (entry.key) {
            "key_music" -> pugcTypeViewModel.setMusic(entry.value as? Music)
            "key_topic" -> pugcTypeViewModel.setTopic(entry.value as? Topic)
            "key_template_id" -> pugcTypeViewModel.setTemplateId(entry.value as Long)
            "key_pos" -> position = entry.value as? String
            "key_video_volume_off" -> pugcTypeViewModel.setVideoVolumeOff(entry.value as Boolean)
          }
        }
      }
    }

    // Runs before any page is shown and again on each login event.
    initPugcType()
    // Without all permissions, the result comes back through onRequestPermissionsResult with
    // request code 1 and is split into the EasyPermissions callbacks.
    if (EasyPermissions.hasPermissions(this, *PERMISSIONS)) {
      showInitialPage()
    } else {
      EasyPermissions.requestPermissions(PermissionRequest.Builder(this, 1, *PERMISSIONS)
          .setRationale(com.brarofen.base.R.string.ugc_permission_rationale)
          .setTheme(com.brarofen.base.R.style.Theme_AppCompat_Light_Dialog).build())
    }

    initEvent()
  }

  private fun initEvent() {
    // Re-read the PUGC type whenever the RxBus login event arrives.
    manageSubscription(RxBus.getInstance().filter(UserManagerImpl.EVENT_LOGIN)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOnNext { initPugcType() })

    EventBus.getDefault().register(this)
  }

  /**
   * PAY users get the income codec config and FREE users the UGC one; this runs again on every
   * RxBus login event.
   */
  private fun initPugcType() {
    // A separate PugcTypeViewModel from the WorkShopViewModel field; the local name shadows the
    // field inside this method.
    val pugcTypeViewModel = ViewModelProviders.of(this)
        .get(PugcTypeViewModel::class.java)
    UGCHelper.getInstance(this).apply {
      if (isPgcUser()) {
        pugcTypeViewModel.setCodecConfig(CodecConfigs.incomeCodecConfig)
        pugcTypeViewModel.setPugcType(PUGCType.PAY)
      } else {
        pugcTypeViewModel.setCodecConfig(CodecConfigs.ugcCodecConfig)
        pugcTypeViewModel.setPugcType(PUGCType.FREE)
      }
    }
  }

  /**
   * Any denial ends the activity after a toast; the permanent and plain denial flags only go to
   * the log.
   */
  override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    val permanentlyDenied = EasyPermissions.somePermissionPermanentlyDenied(this, perms)
    val denied = EasyPermissions.somePermissionDenied(this, *perms.toTypedArray())
    ProductionEnv.debugLog(
        "VideoWorkShopActivity", "onPermissionsDenied requestCode:" +
        requestCode + " perms:" + perms +
        " permanentlyDenied:" + permanentlyDenied + " denied:" + denied + " "
    )
    ToastHelper.showLongToast(this, com.brarofen.base.R.string.ugc_permission_valid)
    finish()
  }

  override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    ProductionEnv.debugLog("VideoWorkShopActivity", "onPermissionsGranted requestCode:$requestCode perms:$perms perms.size:${perms.size}")
    // EasyPermissions passes only the granted subset, so a partial grant, for example 2 of 3,
    // shows nothing here while the denial callback finishes the activity.
    if (perms.size == PERMISSIONS.size) {
      showInitialPage()
    }
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    ProductionEnv.debugLog("VideoWorkShopActivity", "onRequestPermissionsResult requestCode:$requestCode permissions:$permissions")
    // Forwards the raw result so EasyPermissions can call onPermissionsGranted and
    // onPermissionsDenied.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
  }

  private fun showInitialPage() {
    // Registered here, so back-stack changes are only tracked once the page flow has started.
    supportFragmentManager.addOnBackStackChangedListener(this)

    // A template id from the launch extras, for example 42, skips media selection and opens the
    // template page; either way the first page is added without a back-stack entry, so it stays as
    // the bottom page.
    if (pugcTypeViewModel.getTemplateId() > 0) {
      openTemplate(false)
      ToastHelper.showLongToast(this, com.brarofen.base.R.string.ugc_template_auto_choose)
    } else {
      showFragment(MediaTabFragment.newInstance(), false, bottomSheetAnims)
    }
  }

  @Suppress("DEPRECATION")
  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    // With an action bar, this shows the up arrow and defers to super; without one it returns
    // false, so no menu is shown.
    supportActionBar?.apply {
      setDisplayHomeAsUpEnabled(true)
      setDisplayShowTitleEnabled(false)
      return super.onCreateOptionsMenu(menu)
    }

    return false
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    ProductionEnv.debugLog("VideoWorkShopActivity", "onOptionsItemSelected")

    when (item.itemId) {
      // The up arrow acts like the back key.
      android.R.id.home -> {
        onBackPressed()
        return true
      }
    }

    return super.onOptionsItemSelected(item)
  }

  override fun openMediaEdit(workData: VideoWorkData) {
    showFragment(MediaEditFragment().apply { setWorkData(workData) }, true, transitionAnims)
  }

  override fun openMediaEffect(workData: VideoWorkData) {
    showFragment(MediaEffectFragment().apply { setWorkData(workData) }, true, transitionAnims)
  }

  override fun openSingleMediaEdit(media: Item,
                                   start: Long,
                                   end: Long,
                                   duration: Long,
                                   listener: MediaSingleEditFragment.EditListener?) {
    // Passes this activity into the page as well as the caller's listener.
    showFragment(MediaSingleEditFragment.newInstance(media, start, end, duration, this, listener),
        true, bottomSheetAnims)
  }

  override fun openPublish(ugcUploadTask: UgcUploadTask) {
    val fragment = VideoPublishFragment()
    fragment.setUploadTask(ugcUploadTask)
    fragment.setWorkData(ugcUploadTask.workData)
    // Records the current title as the origin title before adding the launch position.
    fragment.publishInfo.setOriginTitle(fragment.publishInfo.title)
    fragment.publishInfo.setPos(position)
    showFragment(fragment, true, transitionAnims)
  }

  override fun openPublishPreview(workData: VideoWorkData) {
    showFragment(VideoPublishPreviewFragment().apply { setWorkData(workData) }, true, transitionAnims)
  }

  override fun openCaptionEdit(workData: VideoWorkData, caption: NvsTimelineCaption?) {
    val captionEditFrag = VideoCaptionEditFragment().apply {
      setWorkData(workData)
      setCaption(caption)
    }

    showFragment(captionEditFrag, true, bottomSheetAnims)
  }

  override fun openFxEdit(workData: VideoWorkData) {
    val fxEditFrag = VideoFxEditFragment().apply {
      setWorkData(workData)
    }

    showFragment(fxEditFrag, true, bottomSheetAnims)
  }

  override fun completeUpload(ugcUploadTask: UgcUploadTask) {
    // Order matters here: the saved event goes out and the work data is marked saved before the
    // holder's listener receives the task.
    EventBus.getDefault().post(WorkSavedEvent())
    ugcUploadTask.workData.setSaved(true)
    VideoWorkHolder.getInstance(this).eventListener.onWorkEvent(ugcUploadTask)

    // Closes the editor before opening the main screen.
    finish()
    AppNavigator.openMain(this)
  }

  override fun openCoverSelect(ugcUploadTask: UgcUploadTask) {
    val selectFrag = CoverSelectFragment().apply { setWorkData(ugcUploadTask.workData) }
    showFragment(selectFrag, true, transitionAnims)
  }

  override fun openVideoShoot() {
    showFragment(VideoShootFragment(), true, transitionAnims)
  }

  override fun openMediaPreview(media: Item, listener: MediaPreviewFragment.SelectionListener?) {
    val previewFragment = MediaPreviewFragment.newInstance(media, true, listener)
    showFragment(previewFragment, true, transitionAnims)
  }

  override fun openMediaTab(reselect: Boolean, singleChoice: Boolean, tabIndex: Int) {
    showFragment(MediaTabFragment.create(reselect, false, singleChoice, tabIndex), true, bottomSheetAnims)
  }

  override fun onBackStackChanged() {
    // Runs after each push or pop; the page now on top gets onPageShow, which pairs with the
    // onPageHide call in showFragment, and a fragment that is not a page is skipped by the safe
    // cast.
    val fragment = supportFragmentManager.findFragmentById(android.R.id.content)
        as? BaseVideoWorkPageFragment
    fragment?.onPageShow()
  }

  override fun onDestroy() {
    super.onDestroy()
    supportFragmentManager.removeOnBackStackChangedListener(this)
    EventBus.getDefault().unregister(this)

    // Clears the shared template state, so a later launch starts with template id 0 and shows the
    // media tab unless the extras set a new id.
    postTplSource?.postTpl?.value = null
    if (::pugcTypeViewModel.isInitialized) pugcTypeViewModel.setTemplateId(0L)
  }

  private fun showFragment(fragment: BaseVideoWorkPageFragment,
                           addToBackStack: Boolean, animParams: Array<Int>) {
    // The callback is set before the transaction, so the page can reach this activity once it is
    // attached.
    fragment.setVideoWorkCallback(this)
    // The outgoing page is told it is hidden before it is replaced.
    supportFragmentManager.findFragmentById(android.R.id.content)?.also {
      (it as BaseVideoWorkPageFragment).onPageHide()
    }

    val ft = supportFragmentManager.beginTransaction()
        .setCustomAnimations(animParams[0], animParams[1], animParams[2], animParams[3])
        .replace(android.R.id.content, fragment)

    // The entry is named by the page's pageName; without it, back cannot bring the replaced page
    // back.
    if (addToBackStack) ft.addToBackStack(fragment.pageName)
    ft.commit()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    ProductionEnv.debugLog("VideoWorkShopActivity", "onSaveInstanceState outState $outState ")
  }

  override fun isCurrentPage(pageFragment: BaseVideoWorkPageFragment): Boolean {
    // True only when the given page is the fragment in the content container right now.
    return pageFragment == supportFragmentManager.findFragmentById(android.R.id.content)
  }

  override fun onNavigationClick() {
    // For example, on the first page the count is 0 because it was added without a back-stack
    // entry, so this falls to onBackPressed; on any later page it pops one entry.
    val stackCount = supportFragmentManager.backStackEntryCount
    ProductionEnv.debugLog("VideoWorkShopActivity", "initToolBar click navigation count: $stackCount")

    if (stackCount > 0) {
      supportFragmentManager.popBackStack()
    } else onBackPressed()
  }

  override fun handleCardIntent(context: Context, card: Card?, intent: Intent): Boolean {
    // Returning false leaves card intents unhandled here.
    return false
  }

  override fun initImmersionBar() {
    ImmersionBar.with(this).init()
  }

  override fun openTemplate(animShow: Boolean) {
    // animShow only decides whether a back-stack entry is added; the slide animations are passed
    // either way.
    showFragment(MediaTemplateFragment.newInstance(), animShow, transitionAnims)
  }

  override fun openMusicWorld(musicWorldFragment: MusicWorldFragment) {
    showFragment(musicWorldFragment, true, bottomSheetAnims)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: PostTplEvents.MusicEvent) {
    // A null music value is ignored.
    event.music?.also {
      pugcTypeViewModel.updateMusic(it)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: PostTplEvents.AssetEvent) {
    event.asset?.also {
      // Only selected assets update the view model, and deselection events are dropped.
      if (event.selected) pugcTypeViewModel.updateAsset(it)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: PostTplEvents.TextEvent) {
    event.text?.also {
      pugcTypeViewModel.updateText(it)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: PostTplEvents.ClearEvent) {
    // Resets the template changes held in the view model.
    pugcTypeViewModel.resetTemplate()
  }
}
