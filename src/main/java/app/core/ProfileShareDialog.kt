/*
 * Builds a share link for a user profile on top of DynamicLinkPreloader. getAppLinkUri turns a
 * profile intent into the in-app URI. Each configure hook calls the base hook first and then adds
 * Android, social preview or analytics fields. The same three tracking strings feed both the
 * intent's referrer extra and the analytics builder, so the two stay in step: a self-or-other
 * label, a JSON of device and viewer ids, and a JSON of the profile id.
 */
package app.core

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.google.firebase.dynamiclinks.DynamicLink
import com.alvatix.account.entity.UserInfo
import com.brarofen.base.config.GlobalConfig
import javax.inject.Inject

class ProfileShareDialog(
    activity: FragmentActivity,
    private val mUserInfo: UserInfo,
) : DynamicLinkPreloader(activity) {

    @Inject
    lateinit var mUserManager: UserManager

    @Inject
    lateinit var mRemoteSwitch: FlagStore

    /**
     * Reads the remote flag that decides whether configureAndroidParams attaches the /profile web
     * fallback.
     */
    private fun createAndroidParams(): Boolean {
        return mRemoteSwitch.getBoolean("KEY_ENABLE_USER_PROFILE_FDL_FALLBACK_LINK")
    }

    private fun createSocialMetaParams(): String {
        val user = mUserManager.userProfile
        // Yields "ShareSelf" only when the current profile's avatarUrl equals the shared user's
        // id; otherwise it yields "ShareOther".
        return if (user?.avatarUrl == mUserInfo.id) {
            "ShareSelf"
        } else {
            "ShareOther"
        }
    }

    private fun createAnalyticsParams(): String {
        return "{\"udid\":\"${DeviceIdProvider2.getDeviceId(GlobalConfig.getAppContext())}\",\"user_id\":\"${getUserId(
            mUserManager,
        )}\"}"
    }

    private fun buildUserJson(): String {
        return "{\"user_id\":\"${mUserInfo.id}\"}"
    }

    private fun buildUtmReferrer(): String {
        // Each placeholder is replaced by literal text. For example, sharing another user's
        // profile gives utm_medium=ShareOther and utm_content={"user_id":"<id>"}.
        return "utm_source=sampleapp&utm_campaign=share&utm_medium={medium}&utm_term={term}&utm_content={content}"
            .replace("{medium}", createSocialMetaParams())
            .replace("{term}", createAnalyticsParams())
            .replace("{content}", buildUserJson())
    }

    override fun getAppLinkUri(): Uri {
        val intent = IntentFactory.createUserProfileIntent(mUserInfo.id, "share")
        intent.putExtra("app_start_pos", createSocialMetaParams())
        intent.putExtra("referrer", buildUtmReferrer())
        return ShareLinkHelper.buildShareUri(intent)
    }

    private fun buildWebUri(): Uri {
        return Uri.parse("https://m.sampleapp.example")
            .buildUpon()
            .path("/profile")
            .appendQueryParameter("userId", mUserInfo.id)
            .build()
    }

    override fun configureAndroidParams(builder: DynamicLink.AndroidParameters.Builder) {
        super.configureAndroidParams(builder)
        // Creators get a lower minimum app version than other profiles.
        if (mUserInfo.isCreator) {
            builder.setMinimumVersion(1110000)
        } else {
            builder.setMinimumVersion(2010000)
        }
        if (createAndroidParams()) {
            builder.setFallbackUrl(buildWebUri())
        }
    }

    override fun configureSocialMetaParams(builder: DynamicLink.SocialMetaTagParameters.Builder) {
        super.configureSocialMetaParams(builder)
        // A null name or biography becomes an empty string, so both preview fields are always set.
        builder.setTitle(mUserInfo.name ?: "")
        builder.setDescription(mUserInfo.biography ?: "")
        builder.setImageUrl(Uri.parse(mUserInfo.avatar))
    }

    override fun configureAnalyticsParams(builder: DynamicLink.GoogleAnalyticsParameters.Builder) {
        super.configureAnalyticsParams(builder)
        builder.setMedium(createSocialMetaParams())
        builder.setTerm(createAnalyticsParams())
        builder.setContent(buildUserJson())
    }

    init {
        ServiceLocator.getService<ActivityComponent>(activity).inject(this)
    }
}
