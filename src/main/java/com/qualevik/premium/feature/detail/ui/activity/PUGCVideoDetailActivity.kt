/*
 * Shows a video detail page and a guest page side by side in a two-page pager, where sliding to
 * the guest page is allowed only when the current card info permits it. setupContent picks the
 * detail fragment from the intent's data path, builds the pager and installs it as the content
 * view. It then observes CardInfoViewModel to turn horizontal scrolling on or off. Page changes
 * pause or resume playback, toggle swipe-back and report a click event. handleCardIntent turns
 * user-page links into a slide to the guest page, and every other intent goes to the injected
 * CardViewHolderFactory.
 */
package com.qualevik.premium.feature.detail.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.tordevio.premium.core.popupcoordinator.PopCoordinator
import com.gyf.barlibrary.ImmersionBar
import com.miterix.view.CommonViewPager
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.VideoCardData
import com.qualevik.premium.feature.detail.ui.fragment.AbsVideoDetailFragment
import com.qualevik.premium.feature.detail.ui.fragment.OneWaySyncListVideoDetailFragment
import com.qualevik.premium.feature.detail.ui.fragment.RcmdVideoDetailFragment
import com.qualevik.premium.feature.detail.ui.fragment.TwoWaySyncListVideoDetailFragment
import com.qualevik.premium.feature.login.ui.activity.LoginActivity
import com.qualevik.premium.feature.me.fragment.GuestPageFragment
import com.qualevik.premium.feature.topic.ui.SyncTopicVideoDetailFragment
import com.alvatix.account.entity.UserInfo
import com.alvatix.premium.activity.BaseSwipeBackActivity
import com.alvatix.premium.log.ReportPropertyBuilder
import com.vstatus.premium.R
import app.core.AdLoadObserver
import app.core.AppNavigator
import app.core.AutoSelectHomeFeedTabEvent
import app.core.CardClickListener
import app.core.CardViewHolderFactory
import app.core.ErrorCodes
import app.core.ImmersiveCardInfo
import app.core.CardInfoViewModel
import app.core.IntentHelper2
import app.core.LoginEvent
import app.core.PermissionGuidePopup
import app.core.RecordedEvent
import app.core.ServiceLocator
import app.core.UserManager
import app.core.FragmentStateAdapterCompat
import app.core.getCardAnnotation
import app.core.isCurrentUser
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Page index 0 always holds the detail fragment and index 1 the guest page; every position check
 * below depends on that order.
 */
class PUGCVideoDetailActivity : BaseSwipeBackActivity(), CardClickListener {

    /**
     * These injected fields are filled in onCreate through ActivityComponent, before setupContent
     * or any other use.
     */
    @Inject
    lateinit var mMixedListDelegate: CardViewHolderFactory
    @Inject
    lateinit var mUserManager: UserManager
    @Inject
    lateinit var mDownloadRewardAdController: AdLoadObserver

    /**
     * Set when page 1 is selected and cleared when the pager settles on page 1, so the guest page
     * is refreshed once per arrival, not on every idle.
     */
    private var guestSlideActive: Boolean = false

    /**
     * Replaced on each setupContent call; onNewIntent reaches the instance from the previous call
     * before a new one is created.
     */
    private lateinit var fragment: AbsVideoDetailFragment
    private lateinit var mViewPager: CommonViewPager

    /**
     * The object returned by ServiceLocator is cast to this interface, so it must implement it or
     * the cast throws ClassCastException.
     */
    interface ActivityComponent {
        fun inject(activity: PUGCVideoDetailActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activityComponent = ServiceLocator.getService<Any>(this)
        (activityComponent as ActivityComponent).inject(this)
        setupContent()
        mDownloadRewardAdController.release()

        // Submits the permission guide popup with the highest possible priority and timeout.
        PopCoordinator.with(this)
                .newPopRequest()
                .setPriority(Int.MAX_VALUE)
                .setTimeout(Int.MAX_VALUE)
                .setTrigger(PermissionGuidePopup(this))
                .submit()
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so RecordedEvent is handled only while the
        // activity is visible.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(recordedEvent: RecordedEvent) {
        // Only this exact event name releases the ad controller; every other recorded event is
        // ignored.
        if (recordedEvent.record.event == "DownloadVideo.success") {
            mDownloadRewardAdController.release()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The outgoing fragment is notified before setupContent replaces it and rebuilds the whole
        // pager and content view.
        fragment.handleNewIntent()
        setupContent()
    }

    private fun setupContent() {
        // Without a data path the activity finishes and builds no pager.
        val path = intent?.data?.path ?: run {
            finish()
            return
        }
        // "/detail/rcmd" and "/detail" both map to the recommendation fragment; the two sync_list
        // paths and the topic path each get their own fragment.
        when (path) {
            "/detail/sync_list/one_way" -> {
                fragment = OneWaySyncListVideoDetailFragment()
            }
            "/detail/rcmd",
            "/detail" -> {
                fragment = RcmdVideoDetailFragment()
            }
            "/detail/sync_list/topic/videos" -> {
                fragment = SyncTopicVideoDetailFragment()
            }
            "/detail/sync_list" -> {
                fragment = TwoWaySyncListVideoDetailFragment()
            }
        }
        // The detail fragment reads the same extras that launched the activity.
        fragment.arguments = intent.extras
        val guestFragment = GuestPageFragment().apply {
            // The guest page gets the launch extras, or an empty Bundle when there are none, plus
            // two flags set to true that mark it as opened by sliding from video detail.
            arguments = (intent.extras ?: Bundle()).apply {
                putBoolean("key_is_from_video_detail_slide", true)
                putBoolean("arg_display_home_as_up_enabled", true)
            }
        }
        val fragments = arrayListOf<Fragment>().apply {
            add(fragment)
            add(guestFragment)
        }
        @Suppress("DEPRECATION")
        val adapter = object : FragmentStateAdapterCompat(supportFragmentManager) {

            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int = fragments.size
        }
        // The pager needs an id because fragment pager adapters attach their fragments to the
        // container with that id. Scrolling starts off, and only the card info observer can turn
        // it on.
        this.mViewPager = CommonViewPager(this).apply {
            id = R.id.view_pager
            setScrollEnabled(false)
            setAdapter(adapter)
        }
        setContentView(mViewPager)
        mViewPager.setViewPagerScrollSpeed(200)
        mViewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {
                // Example: the user swipes to page 1, so onPageSelected(1) sets the flag and
                // pauses playback. At idle the guest page refreshes and the flag clears. Swiping
                // back to page 0 resumes playback at idle.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // here is the final position
                    if (guestSlideActive && mViewPager.currentItem == 1) {
                        guestSlideActive = false
                        guestFragment.refreshIfReady()
                    }
                    if (mViewPager.currentItem == 0) {
                        fragment.resumePlayback()
                    }
                    fragment.onPageSettled()
                }
            }

            // Called when the target page is chosen, before the scroll settles. On page 1,
            // swipe-back is off, so a horizontal drag stays inside the pager.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        setSwipeBackEnable(true)
                    }
                    1 -> {
                        guestSlideActive = true
                        fragment.pausePlayback()
                        setSwipeBackEnable(false)
                    }
                }
                // The action is "play.detail.rightslide" on arriving at position 0 and
                // "play.detail.leftslide" otherwise.
                ReportPropertyBuilder()
                        .setEventName("Click")
                        .setAction(if (position == 0) "play.detail.rightslide" else "play.detail.leftslide")
                        .reportEvent()
            }
        })
        ViewModelProviders.of(this).get(CardInfoViewModel::class.java).let { viewModel ->
            viewModel.cardInfo.observe(this, object : Observer<ImmersiveCardInfo> {

                // The checks run in order and the first match wins. No user, or the current user's
                // own video, turns scrolling off. Annotation 20082 present but not equal to 1
                // turns it off, while a value of 1 or no annotation moves on to the next check.
                override fun onChanged(immCardInfo: ImmersiveCardInfo) {
                    if (immCardInfo.userInfo == null || isCurrentUser(mUserManager, immCardInfo.userInfo.id)) {
                        // no user or the current user's own video
                        mViewPager.setScrollEnabled(false)
                        return
                    }
                    // check flags
                    if (immCardInfo.card != null) {
                        val bannedInScrollByFlag = immCardInfo.card.getCardAnnotation<Int>(20082)
                                ?.let { it == 1 }
                        if (bannedInScrollByFlag != null && !bannedInScrollByFlag) {
                            mViewPager.setScrollEnabled(false)
                            return
                        }
                    }
                    // Annotation 20028 turns scrolling off when it is empty or an invalid user id;
                    // when it is absent, isGuestPageAllowed decides.
                    val bannedInScroll = immCardInfo.card?.getCardAnnotation<String>(20028)
                            ?.let {
                                it.isEmpty() || UserInfo.isInvalidId(it)
                            }
                    if (bannedInScroll != null && bannedInScroll) {
                        mViewPager.setScrollEnabled(false)
                        return
                    }
                    // Reached only for another user's video that no annotation has ruled out;
                    // scrolling to the guest page is on exactly when isGuestPageAllowed returns true.
                    mViewPager.setScrollEnabled(isGuestPageAllowed(immCardInfo.card))
                }
            })
        }
    }

    /**
     * Example: a null card gives false; card 40022 with pos "recof_creator" gives false, and with
     * any other pos gives true. Card 40085, or a card whose id ErrorCodes counts as blocked, gives
     * false.
     */
    private fun isGuestPageAllowed(card: Card?): Boolean {
        return if (card != null) {
            if (card.cardId != null && card.cardId == 40022) {
                !TextUtils.equals("recof_creator",
                        ((card.data as? VideoCardData)?.videoInfo?.pos))
            } else {
                !ErrorCodes.isBlockedCode(card.cardId) && 40085 != card.cardId
            }
        } else {
            false
        }
    }

    /** The user leaves the app: with the overlay permission, the playing video goes on in the floating window. */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Only the detail page moves to the floating window, and only when overlay drawing is
        // allowed.
        if (mViewPager.currentItem == 0 && Settings.canDrawOverlays(this)) {
            fragment.playInWindow()
        }
    }

    override fun onBackPressed() {
        // On the guest page, back slides to the detail page instead of leaving.
        if (mViewPager.currentItem > 0) {
            mViewPager.setCurrentItem(mViewPager.currentItem - 1, true)
        } else {
            super.onBackPressed()
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .init()
    }

    /**
     * For a user-page link on a video card, the current user's own video is swallowed. Otherwise
     * the guest page is allowed only if annotation 20028 is non-empty, is not an invalid id, and
     * isGuestPageAllowed agrees. On page 0 an allowed link slides to page 1 and a refused one
     * finishes the activity. Every such link returns true, so the delegate never opens it.
     */
    override fun handleCardIntent(context: Context, card: Card?, intent: Intent): Boolean {
        intent.data?.path?.let { path ->
            if (path.startsWith("/user_page")
                    && card?.data is VideoCardData) {
                if (isCurrentUser(mUserManager, (card?.data as? VideoCardData)?.videoInfo?.creator?.id)) {
                    return true
                }
                // A missing annotation becomes an empty string, which fails the isNotEmpty check
                // below.
                val annotatedUserId = card.getCardAnnotation<String>(20028) ?: ""
                val guestPageAllowed = annotatedUserId.isNotEmpty() && !UserInfo.isInvalidId(annotatedUserId) && isGuestPageAllowed(card)
                if (guestPageAllowed &&
                        mViewPager.currentItem == 0) {
                    mViewPager.setCurrentItem(1, true)
                    return true
                }
                if (!guestPageAllowed &&
                        mViewPager.currentItem == 0) {
                    finish()
                }
                return true
            }
        }
        // Any intent not handled above, including intents without a data path, goes to the shared
        // card handler.
        return mMixedListDelegate.handleCardIntent(context, card, intent)
    }

    override fun startActivity(intent: Intent?, options: Bundle?) {
        val startComponent = intent?.component
        // The target is matched by class name, so LoginEvent is posted just before the login
        // screen starts.
        if (startComponent?.className == LoginActivity::class.java.name)
            EventBus.getDefault().post(LoginEvent())
        super.startActivity(intent, options)
    }

    override fun onDestroy() {
        // The return action runs before super.onDestroy, while the activity is still a valid
        // context for navigation.
        handleReturnAction()
        super.onDestroy()
    }

    private fun handleReturnAction() {
        // apply returns the string itself, so the default-tab branch runs only when
        // "action_after_return" is absent, not when parsing it yields null.
        intent.getStringExtra("action_after_return")?.apply {
            IntentHelper2.parseIntent(this)?.let {
                mMixedListDelegate.handleCardIntent(this@PUGCVideoDetailActivity, null, it)
            }
        } ?: run {
            // Posts the tab to select and opens the main screen that will show it.
            intent.getStringExtra("url_of_default_tab")?.apply {
                EventBus.getDefault().post(AutoSelectHomeFeedTabEvent(this))
                AppNavigator.openMain(this@PUGCVideoDetailActivity)
            }
        }
    }

    companion object
}
