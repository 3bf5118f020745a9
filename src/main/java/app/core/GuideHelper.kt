/*
 * Keeps one process-wide helper that loads the signed-in user's profile, stores it in UserManager
 * and broadcasts it on EventBus. The injected fields are filled in the constructor, so they are
 * ready once getInstance returns. loadUserInfo fetches the profile and commits it to the user
 * store inside map. It then delivers the profile on the Android main thread to a subscriber that
 * posts UserInfoEvent.
 */
package app.core

import android.content.Context
import com.alvatix.account.entity.UserInfo
import com.alvatix.util.ProductionEnv
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus

class GuideHelper private constructor(context: Context) {

    @Inject
    lateinit var mUserManager: UserManager

    @Inject
    lateinit var mUserProfileDataSource: PersonalPageState

    init {
        // The injector must be a UserComponent; otherwise the cast throws and no instance is
        // created.
        val injector = ServiceLocator.getUserScopeInjector<Any>(context)
        (injector as UserComponent).inject(this)
    }

    fun loadUserInfo() {
        val userId = mUserManager.loginUidOf()
        if (userId != null) {
            mUserProfileDataSource.fetchUserInfo(userId)
                .map { userInfo ->
                    ProductionEnv.debugLog("GuideHelper", "getUserInfo: $userInfo")
                    // The commit happens before the value reaches the subscriber, so code that
                    // reacts to UserInfoEvent finds the store already updated.
                    mUserManager.editor().setUserInfo(userInfo).commit()
                    ProductionEnv.debugLog(
                        "GuideHelper",
                        "mUserManager userInfo: " + mUserManager.getUserProfile() + ", " + mUserManager.getUserProfile()?.isBound()
                    )
                    userInfo
                }
                .subscribeOn(MainThreadHandler.scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UserInfoSubscriber())
        }
    }

    private class UserInfoSubscriber : ResultSubscriber<UserInfo>() {
        override fun onNext(userInfo: UserInfo?) {
            EventBus.getDefault().post(UserInfoEvent(userInfo))
        }
    }

    companion object {

        @Volatile
        private lateinit var instance: GuideHelper

        @JvmStatic
        fun getInstance(context: Context): GuideHelper {
            if (!this::instance.isInitialized) {
                synchronized(GuideHelper::class.java) {
                    if (!this::instance.isInitialized) {
                        // Holds the application context rather than the caller's context, because
                        // the instance lives as long as the process.
                        instance = GuideHelper(context.applicationContext)
                    }
                }
            }
            return instance
        }
    }
}
