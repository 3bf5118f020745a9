package com.qualevik.premium.feature.me.fragment

import app.core.DownloadStore
import app.core.FlagStore
import app.core.CardViewHolderFactory
import app.core.ConfigStore
import app.core.FollowManager
import app.core.LoginService
import app.core.RemoteConfigReader
import app.core.PersonalPageState
import app.core.ThemeManager
import app.core.UserManager
import com.alvatix.account.entity.UserInfo
import com.alvatix.premium.fragment.BaseFragment
import javax.inject.Inject
import rx.Observable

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
    MESSAGE_BOARD
  }

  @Inject
  lateinit var pageState: PersonalPageState

  @Inject
  lateinit var userManager: UserManager

  @Inject
  lateinit var imageLoader: FlagStore

  @Inject
  lateinit var navigator: RemoteConfigReader

  @Inject
  lateinit var themeManager: ThemeManager

  @Inject
  lateinit var router: CardViewHolderFactory

  @Inject
  lateinit var loginService: LoginService

  @Inject
  lateinit var followStats: FollowManager

  @Inject
  lateinit var configStore: ConfigStore

  @Inject
  lateinit var resourceProvider: DownloadStore

  @Inject
  lateinit var analytics: ConfigStore

  /** The profile shown, once loaded. */
  var userInfo: UserInfo? = null

  protected val isLoggedIn: Boolean
    get() = userManager.isLoggedIn()

  protected abstract fun fetchUserInfo(): Observable<UserInfo>
}
