/*
 * Drives a follow button for one user. Its fields are filled through chained setters or from an
 * intent, and createClickListener returns a listener that reads them at click time. A click while
 * logged out starts login with an intent carrying those fields, so bindFromIntent can rebuild the
 * button afterward. When logged in, a click follows, asks before unfollowing, or opens a redirect,
 * and FollowReporter reports the outcome.
 */
package app.core

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Parcelable
import android.view.View
import app.core.AppResources.StringIds
import com.alvatix.util.ProductionEnv
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class FollowButtonController(private val context: Context) {
    /**
     * This and the other injected fields are lateinit and are set by the injector call in init.
     */
    @Inject
    lateinit var mFollowController: AccountBinder

    @Inject
    lateinit var mUserManager: UserManager

    @Inject
    lateinit var mSensorTracker: EventReporter2

    @Inject
    lateinit var mMixedListDelegate: CardViewHolderFactory

    private var userId: String? = null
    private var extraId: String? = null
    private var sourceTag: String? = null
    private var followed = false
    /**
     * When false, a click on a user who is already followed redirects instead of unfollowing.
     */
    private var allowUnfollow = false
    private var redirectIntent: Intent? = null
    private var pos: String? = null
    private var userType: String? = null
    private var reportMeta: String? = null
    private var extraInfo: String? = null
    private var needLogin = false
    private var fromSideBar = false
    private var callerToken: String? = null

    init {
        // The cast throws ClassCastException if the user scope injector does not implement
        // FollowButtonInjector.
        val injector = ServiceLocator.getUserScopeInjector(context) as FollowButtonInjector
        injector.inject(this)
    }

    fun createClickListener(): View.OnClickListener {
        // Checked only here. The listener reads all fields when clicked, so setter calls made
        // after this still take effect.
        if (userId == null) {
            throw IllegalArgumentException("creatorId shouldn't be NULL")
        }
        return View.OnClickListener { view ->
            if (mUserManager.getUserInfo() == null) {
                //not logged in
                if (needLogin) {
                    // needLogin selects the login overload that takes an extra true argument. Both
                    // calls pass the login intent and the resolved position.
                    mUserManager.login(
                        context,
                        buildLoginIntent(),
                        resolveFollowPos(),
                        true,
                        StringIds.login_tips_from_follow
                    )
                } else {
                    mUserManager.login(
                        context,
                        buildLoginIntent(),
                        resolveFollowPos(),
                        StringIds.login_tips_from_follow
                    )
                }
                // No follow request is sent on this click; the login intent carries the state
                // needed to resume.
                return@OnClickListener
            }
            // follow is true when the user is not currently followed, so this click would start
            // following.
            val follow = !FollowReporter.isFollowing(userId, mFollowController, followed)
            if (follow || allowUnfollow) {
                //follow/unfollow
                if (follow) {
                    //follow
                    setFollowState(view, true)
                } else {
                    // Unfollowing needs confirmation. Only the positive button calls
                    // setFollowState with false, and cancel just closes the dialog.
                    BaseDialog.DialogBuilder(context)
                        .setMessage(context.getString(StringIds.cancel_follow_tips))
                        .setPositiveButton(StringIds.ok, object: DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                setFollowState(view, false)
                            }
                        })
                        .setNegativeButton(StringIds.cancel, null)
                        .create()
                        .show()
                }
            } else {
                //redirect
                val intent = redirectIntent
                // Reading redirectIntent into a local lets this null check smart-cast it. With no
                // intent, the click only reports.
                if (intent != null) {
                    mMixedListDelegate.handleCardIntent(context, null, intent)
                }
                // Reported with follow false and the false outcome flag, since no follow request
                // was sent.
                FollowReporter.reportFollow(
                    mSensorTracker, follow, userId, sourceTag,
                    pos, userType, reportMeta, extraInfo, extraId, false
                )
            }
        }
    }

    /**
     * Restores the fields written by buildLoginIntent and returns a new listener. extraInfo,
     * extraId, sourceTag, needLogin and callerToken are not in the intent, so they keep their
     * current values. A missing user id makes createClickListener throw.
     */
    fun bindFromIntent(intent: Intent): View.OnClickListener {
        userId = intent.getStringExtra(KEY_USER_ID)
        followed = intent.getBooleanExtra(KEY_IS_FOLLOWED, false)
        allowUnfollow = intent.getBooleanExtra(KEY_IS_ALLOW_UNFOLLOW, false)
        redirectIntent = intent.getParcelableExtra(KEY_REDIRECT_INTENT)
        pos = intent.getStringExtra(KEY_POS)
        userType = intent.getStringExtra(KEY_USER_TYPE)
        reportMeta = intent.getStringExtra(KEY_REPORT_META)
        fromSideBar = intent.getBooleanExtra(KEY_IS_FROM_SIDE_BAR, false)
        return createClickListener()
    }

    /**
     * Maps where the button sits to the position string given to login, and fromSideBar wins over
     * pos. For example, pos "search" gives "follow.search", and four list positions share
     * "follow.reco".
     */
    private fun resolveFollowPos(): String {
        if (fromSideBar) {
            return "follow.video.detail"
        } else if (pos != null) {
            when (pos) {
                "follow.list", "user.profile_tab.follow", "popup.recommended_follow", "user.profile.follow.list"-> return "follow.reco"
                "tab.follow"-> return "follow.tab"
                "search"-> return "follow.search"
                "user.profile"-> return "follow.user.profile"
                "video.detail"-> return "follow.video.detail"
            }
        }
        // Reached for a null or unlisted pos; if this call returns, "following" is used.
        ProductionEnv.throwExceptForDebugging(IllegalArgumentException("Unknown pos: $pos"))
        return "following"
    }

    /**
     * Carries the state that bindFromIntent reads back, under the same keys. The Parcelable? cast
     * selects the Parcelable overload of putExtra for the nullable redirect intent.
     */
    fun buildLoginIntent(): Intent {
        return Intent(ACTION_FOLLOW_AFTER_LOGIN)
            .putExtra(KEY_USER_ID, userId)
            .putExtra(KEY_IS_FOLLOWED, followed)
            .putExtra(KEY_IS_ALLOW_UNFOLLOW, allowUnfollow)
            .putExtra(KEY_REDIRECT_INTENT, redirectIntent as Parcelable?)
            .putExtra(KEY_POS, pos)
            .putExtra(KEY_USER_TYPE, userType)
            .putExtra(KEY_REPORT_META, reportMeta)
            .putExtra(KEY_IS_FROM_SIDE_BAR, fromSideBar)
    }

    private fun setFollowState(view: View, follow: Boolean) {
        // Blocks further taps while the request is pending; both the success and the error handler
        // enable the view again.
        view.isClickable = false
        mFollowController.bindAccountFrom(userId!!, follow, context, callerToken)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Action1<Void?> {
                // Runs on the main thread because of observeOn, so the view can be touched.
                // Reports the attempt with true as the outcome flag.
                override fun call(ignore: Void?) {
                    FollowReporter.reportFollow(
                        mSensorTracker, follow, userId, sourceTag,
                        pos, userType, reportMeta, extraInfo, extraId, true
                    )
                    view.isClickable = true
                }
            }, object : Action1<Throwable> {
                // Makes the same report with false as the outcome flag, then makes the button
                // usable again.
                override fun call(throwable: Throwable) {
                    FollowReporter.reportFollow(
                        mSensorTracker, follow, userId, sourceTag,
                        pos, userType, reportMeta, extraInfo, extraId, false
                    )
                    view.isClickable = true
                }
            })
    }

    /**
     * Each setter stores one field and returns this, so calls can be chained before
     * createClickListener.
     */
    fun setUserId(userId: String?): FollowButtonController {
        this.userId = userId
        return this
    }

    fun setFollowed(followed: Boolean): FollowButtonController {
        this.followed = followed
        return this
    }

    fun setAllowUnfollow(allowUnfollow: Boolean): FollowButtonController {
        this.allowUnfollow = allowUnfollow
        return this
    }

    fun setRedirectIntent(redirectIntent: Intent?): FollowButtonController {
        this.redirectIntent = redirectIntent
        return this
    }

    fun setPos(pos: String?): FollowButtonController {
        this.pos = pos
        return this
    }

    fun setUserType(userType: String?): FollowButtonController {
        this.userType = userType
        return this
    }

    fun setReportMeta(reportMeta: String?): FollowButtonController {
        this.reportMeta = reportMeta
        return this
    }

    fun setExtraInfo(extraInfo: String?): FollowButtonController {
        this.extraInfo = extraInfo
        return this
    }

    fun setExtraId(extraId: String?): FollowButtonController {
        this.extraId = extraId
        return this
    }

    fun setNeedLogin(needLogin: Boolean): FollowButtonController {
        this.needLogin = needLogin
        return this
    }

    fun setFromSideBar(fromSideBar: Boolean): FollowButtonController {
        this.fromSideBar = fromSideBar
        return this
    }

    fun setSourceTag(sourceTag: String?): FollowButtonController {
        this.sourceTag = sourceTag
        return this
    }

    fun setCallerToken(callerToken: String): FollowButtonController {
        this.callerToken = callerToken
        return this
    }

    /**
     * Implemented by the user scope injector that init casts to.
     */
    interface FollowButtonInjector {
        fun inject(followButtonController: FollowButtonController)
    }

    companion object {
        /**
         * Action and keys shared by buildLoginIntent and bindFromIntent; changing only one side
         * breaks the restore after login.
         */
        private const val ACTION_FOLLOW_AFTER_LOGIN = "ACTION_FOLLOW_AFTER_LOGIN"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_IS_FOLLOWED = "is_followed"
        private const val KEY_IS_ALLOW_UNFOLLOW = "is_allow_unfollow"
        private const val KEY_REDIRECT_INTENT = "redirect_intent"
        private const val KEY_POS = "pos"
        private const val KEY_USER_TYPE = "user_type"
        private const val KEY_REPORT_META = "report_meta"
        private const val KEY_IS_FROM_SIDE_BAR = "is_from_side_bar"
    }
}
