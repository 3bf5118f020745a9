package com.qualevik.premium.feature.me.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.core.AccountBinder
import app.core.AppNavigator
import app.core.DownloadStore
import app.core.FlagStore
import app.core.ImageLoaders
import app.core.CardViewHolderFactory
import app.core.ConfigStore
import app.core.LoginService
import app.core.MessageEvent
import app.core.RemoteConfigReader
import app.core.ServiceLocator
import app.core.PersonalPageState
import app.core.ProfileTags
import app.core.ThemeManager
import app.core.UserManager
import app.core.isCurrentUser
import com.alvatix.account.entity.UserInfo
import com.alvatix.premium.fragment.BaseFragment
import com.brarofen.base.utils.RxBus
import com.qualevik.premium.feature.follow.FollowButton
import com.qualevik.premium.feature.me.dialog.UserReportDialogFragment
import com.qualevik.premium.feature.tagview.TagView
import com.qualevik.premium.feature.share.ui.dialog.ShareUserDialogFragment
import com.trello.rxlifecycle.android.FragmentEvent
import com.vstatus.premium.R
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * A user's personal page: the profile header over the tabs of the user's content (Child).
 * Subclasses say whose profile it is through fetchUserInfo.
 */
abstract class AbsPersonalPageFragment : BaseFragment() {

  interface Injector {
    fun inject(fragment: AbsPersonalPageFragment)
  }

  /** The tabs of the page. */
  enum class Child {
    POSTS,
    ACTIVITIES,
    MESSAGE_BOARD,
    SUPER_FANS
  }

  @Inject
  lateinit var pageState: PersonalPageState

  @Inject
  lateinit var userManager: UserManager

  @Inject
  lateinit var flagStore: FlagStore

  @Inject
  lateinit var remoteConfig: RemoteConfigReader

  @Inject
  lateinit var themeManager: ThemeManager

  @Inject
  lateinit var cardViewHolderFactory: CardViewHolderFactory

  @Inject
  lateinit var loginService: LoginService

  /** The follow states of users, as the follow buttons change them. */
  @Inject
  lateinit var followStats: AccountBinder

  @Inject
  lateinit var configStore: ConfigStore

  @Inject
  lateinit var downloadStore: DownloadStore

  @Inject
  lateinit var analytics: ConfigStore

  /** The profile shown, once loaded. */
  var userInfo: UserInfo? = null

  protected val currentUserInfo: UserInfo?
    get() = userInfo

  protected val followController: AccountBinder
    get() = followStats

  protected val isLoggedIn: Boolean
    get() = userManager.isLoggedIn()

  /** The pager of the tabs (Child), once the view is made. */
  protected var viewPager: ViewPager? = null

  protected var followButton: FollowButton? = null

  /** Where the page was opened from ("pos"), handed on to the content tabs. */
  protected var contentExtraInfo: String? = null

  private val children = Child.values().toList()

  protected abstract fun fetchUserInfo(): Observable<UserInfo>

  override fun getLayoutResId(): Int = R.layout.fragment_personal_page

  override fun onAttach(context: Context) {
    super.onAttach(context)
    (ServiceLocator.getService(context) as Injector).inject(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    reloadArguments(arguments)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    followButton = view.findViewById(R.id.btn_follow)
    followButton?.setOnClickListener { onFollowButtonClick(it) }
    viewPager = view.findViewById(R.id.view_pager)
    // A profile that failed to load shows the error view, whose Retry asks again.
    view.findViewById<View>(R.id.retry_btn).setOnClickListener {
      view.findViewById<View>(R.id.tab_no_network_tips_view).visibility = View.GONE
      loadUserInfo(false)
    }
    EventBus.getDefault().register(this)
    RxBus.getInstance().filter(1011)
        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ event -> userInfo?.let { onFollowEvent(it, event) } }, { })
    if (isRefreshEnabled() || userInfo == null) {
      loadUserInfo(false)
    } else {
      userInfo?.let { bindUserInfo(it, false) }
    }
  }

  override fun onDestroyView() {
    EventBus.getDefault().unregister(this)
    viewPager = null
    followButton = null
    super.onDestroyView()
  }

  /** Takes the page's arguments anew: the pos the content tabs load with. */
  protected fun reloadArguments(args: Bundle?) {
    contentExtraInfo = args?.getString("pos")
  }

  /** Whether the profile is fetched again each time the view is made. */
  protected open fun isRefreshEnabled(): Boolean = true

  private fun loadUserInfo(silent: Boolean) {
    fetchUserInfo()
        .compose(bindUntilEvent<UserInfo>(FragmentEvent.DESTROY_VIEW))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ info -> onUserInfoUpdated(info, silent) },
            { if (userInfo == null) view?.findViewById<View>(R.id.tab_no_network_tips_view)?.visibility = View.VISIBLE })
  }

  /**
   * A profile arrived: it is shown, and the content tabs load for it; the first profile builds
   * them, a later one asks for a refresh (which a subclass may put off).
   */
  protected open fun onUserInfoUpdated(info: UserInfo, silent: Boolean) {
    userInfo = info
    view?.findViewById<View>(R.id.tab_no_network_tips_view)?.visibility = View.GONE
    bindUserInfo(info, !silent)
    if (viewPager?.adapter == null) {
      showContent(contentExtraInfo)
    } else {
      refreshContent(contentExtraInfo, silent)
    }
    // A silent update (the user a video's card names) carries none of the profile's counts: the
    // user's profile brings them.
    if (silent) {
      fetchUserInfo()
          .compose(bindUntilEvent<UserInfo>(FragmentEvent.DESTROY_VIEW))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({ profile ->
            if (profile.id == userInfo?.id) {
              userInfo = profile
              bindUserInfo(profile, false)
            }
          }, { })
    }
  }

  /** Shows the profile in the header; isProfilePageEvent says whether this counts as a visit. */
  protected open fun bindUserInfo(info: UserInfo, isProfilePageEvent: Boolean) {
    val root = view ?: return
    root.findViewById<TextView>(R.id.tv_name)?.text = info.name
    root.findViewById<TextView>(R.id.tv_bio)?.text = info.biography
    // The tags of the profile (one's own asks for what is missing; another's shows what is public).
    val tags = root.findViewById<LinearLayout>(R.id.layout_tags)
    tags.removeAllViews()
    for (tag in ProfileTags.buildTags(requireContext(), info, isCurrentUser(userManager, info.id))) {
      tags.addView(TagView(requireContext()).apply { bindData(tag) }, LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
          .apply { marginEnd = resources.getDimensionPixelSize(R.dimen.profile_tag_padding) })
    }
    if (!info.avatar.isNullOrEmpty()) {
      ImageLoaders.with(this).load(info.avatar).circleCrop().into(root.findViewById<ImageView>(R.id.iv_avatar))
    }
    updateFollowerCount(info.followerCount)
    root.findViewById<TextView>(R.id.tv_following_count)?.text =
        getString(R.string.personal_page_following, info.followedCount)
    root.findViewById<TextView>(R.id.tv_likes_count)?.text =
        resources.getQuantityString(R.plurals.personal_page_likes, info.likesCount, info.likesCount)
    // The counts open the user's followers (tab 0) and following (tab 1).
    root.findViewById<View>(R.id.tv_follower_count)?.setOnClickListener { AppNavigator.openFollowTab(it.context, info, 0) }
    root.findViewById<View>(R.id.tv_following_count)?.setOnClickListener { AppNavigator.openFollowTab(it.context, info, 1) }
    children.forEachIndexed { pos, child ->
      updateChildCount(pos, when (child) {
        Child.POSTS -> info.videoCount.toLong()
        Child.ACTIVITIES -> (info.commentCount + info.likedVideoCount).toLong()
        Child.MESSAGE_BOARD -> info.messageCount
        Child.SUPER_FANS -> info.superFansCount
      })
    }
    // Another user can be followed and reported; the report names the page and carries the user's
    // meta.
    followButton?.visibility = if (isCurrentUser(userManager, info.id)) View.GONE else View.VISIBLE
    root.findViewById<View>(R.id.tv_report)?.apply {
      visibility = if (isCurrentUser(userManager, info.id)) View.GONE else View.VISIBLE
      setOnClickListener {
        UserReportDialogFragment().apply {
          arguments = Bundle().apply {
            putString("pos", "user.profile")
            putString("report_meta", info.meta)
          }
        }.show(childFragmentManager)
      }
    }
    // Share opens the share sheet of the user's page.
    root.findViewById<View>(R.id.tv_share)?.setOnClickListener {
      ShareUserDialogFragment().apply { arguments = Bundle().apply { putParcelable("key.user_info", info) } }
          .show(childFragmentManager, ShareUserDialogFragment::class.java.simpleName)
    }
  }

  protected fun updateFollowerCount(count: Long) {
    view?.findViewById<TextView>(R.id.tv_follower_count)?.text = resources.getQuantityString(R.plurals.personal_page_followers, count.toInt(), count)
  }

  /** Builds the content tabs of the user shown; extraInfo is the pos they load with. */
  protected open fun refreshContent(extraInfo: String?, silent: Boolean) {
    showContent(extraInfo)
  }

  private fun showContent(extraInfo: String?) {
    val pager = viewPager ?: return
    val info = userInfo ?: return
    pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
      override fun getCount(): Int = children.size

      override fun getItem(position: Int): Fragment {
        // One's own posts are the videos one made in the app.
        val page = if (children[position] == Child.POSTS && isCurrentUser(userManager, info.id)) OWN_POSTS
            else CHILD_PAGES.getValue(children[position])
        val fragment = childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, page)
        fragment.arguments = Bundle().apply {
          putString("user_id", info.id)
          putString("pos", extraInfo)
        }
        return fragment
      }

      // A new user replaces every page.
      override fun getItemId(position: Int): Long = (info.id.hashCode().toLong() shl 8) + position
    }
    // One listener marks the tab shown, whichever user's tabs these are.
    pager.clearOnPageChangeListeners()
    pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
      override fun onPageSelected(position: Int) {
        children.indices.forEach { tabAt(it)?.isActivated = it == position }
      }
    })
    children.indices.forEach { pos ->
      tabAt(pos)?.isActivated = pos == pager.currentItem
      tabAt(pos)?.setOnClickListener { pager.currentItem = pos }
    }
  }

  private fun tabAt(pos: Int): TextView? =
    view?.findViewById<android.view.ViewGroup>(R.id.ll_tabs)?.getChildAt(pos) as? TextView

  /** The tab position of the child, or -1 when the page has no such tab. */
  protected fun resolveChildPos(child: Child): Int = children.indexOf(child)

  /** Shows the new count in the tab title at pos. */
  protected fun updateChildCount(pos: Int, count: Long) {
    tabAt(pos)?.text = getString(R.string.personal_page_tab, resources.getStringArray(R.array.personal_page_tabs)[pos], count)
  }

  /** The follow button was tapped. */
  protected open fun onFollowButtonClick(view: View) {
  }

  /** A follow state changed (RxBus 1011: arg1 the state, obj1 the user id, obj2 FollowStateData). */
  protected open fun onFollowEvent(info: UserInfo, event: RxBus.Event) {
  }

  /** A message was posted on or removed from a message board. */
  @Subscribe(threadMode = ThreadMode.MAIN)
  open fun onMessageEvent(event: MessageEvent) {
  }

  companion object {
    private const val OWN_POSTS = "com.qualevik.premium.feature.me.fragment.UGCPostsFragment"
    private val CHILD_PAGES = mapOf(
        Child.POSTS to "com.qualevik.premium.feature.me.fragment.PostsFragment",
        Child.ACTIVITIES to "com.qualevik.premium.feature.me.fragment.UserActivitiesFragment",
        Child.MESSAGE_BOARD to "com.qualevik.premium.feature.me.fragment.UserMessageBoardFragment",
        Child.SUPER_FANS to "com.qualevik.premium.feature.me.fragment.SuperFansFragment")
  }
}
