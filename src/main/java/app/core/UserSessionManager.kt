/*
 * Builds and holds the app and user Dagger components and hands them out by service name. init
 * must run first: it builds the AppComponent, injects userManager, starts a per-user network cache
 * on an IO coroutine and builds the user component for the current user id. create then derives a
 * per-activity child component from the user component.
 */
package app.core

import android.content.Context

import com.tordevio.base.BaseActivity
import com.qualevik.premium.feature.login.ui.activity.LoginActivity
import com.brarofen.base.utils.RxBus
import com.alvatix.account.entity.UserInfo

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserSessionManager(
  private val context: Context
) : MainPageListener.Factory,
    LegacyUserComponent.UserComponentProvider {

  @Inject
  lateinit var userManager: UserManager

  private var userComponent: LegacyUserComponent? = null
  private var appComponent: AppComponent? = null

  /**
   * Yields null for unknown names, and also for known ones until init has assigned the components.
   */
  fun getService(name: String): Any? {
    return when (name) {
      ServiceLocator.SERVICE_KEY -> appComponent
      "user_scope_injector_service" -> userComponent
      "dagger_component_provider" -> this
      else -> null
    }
  }

  fun init(context: Context) {
    // userManager is lateinit and is read later in this method, so the inject step below has to
    // succeed first.
    appComponent = DaggerAppComponent.builder()
        .addModule(AppModule(context))
        .addModule(AccountModule(context))
        .addModule(ComponentModule(context))
        .addModule(MediaModule(context))
        .build()
    (ServiceLocator.getService(context) as AppComponent).inject(this)

    // Runs off the calling thread and may finish after init returns; an empty id is used when no
    // user info exists.
    GlobalScope.launch(Dispatchers.IO) {
      UserNetworkModule.provideCache(
          context,
          userManager.getUserInfo()?.userId ?: ""
      )
    }

    userComponent = createUserComponent(userManager.getUserInfo())
  }

  override fun getUserComponent(): LegacyUserComponent? {
    return userComponent
  }

  private fun createUserComponent(userInfo: UserInfo?): LegacyUserComponent? {
    return if (userInfo == null) {
      buildUserComponent("")
    } else {
      buildUserComponent(userInfo.userId)
    }
  }

  private fun buildUserComponent(userId: String): LegacyUserComponent? {
    userManager.setLoginActivity(LoginActivity::class.java)
    userManager.setUserApi(UserApi.getInstance())
    userManager.setLoginConfig(LoginConfig.from(context))
    val component = appComponent!!.getUserComponentBuilder()
        .addModule(RecommendDataFactory(context, userId))
        .bindInstance(UserLogger())
        .addModule(DataSourceModule(context))
        .addModule(RetrofitApiModule(context))
        .build()

    userComponent = component
    // Broadcast event 1075 once the user component has been rebuilt.
    RxBus.getInstance().send(1075)
    return userComponent
  }

  override fun create(activity: BaseActivity): MainPageListener {
    // The cast throws if init has not run and the field is still null.
    return (userComponent as UserComponent)
        .getChildComponentBuilder()
        .addModule(ActivityFragmentModule())
        .addModule(ActivityModule(activity = activity))
        .build()
  }
}
