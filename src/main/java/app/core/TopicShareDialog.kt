/*
 * Builds a share link for a topic on top of DynamicLinkPreloader. The app link wraps a topic
 * intent that carries the fixed "ShareTopic" start position and a UTM referrer. The configure
 * hooks add a fixed minimum version, an optional web fallback, preview text and analytics. The
 * medium, term and content strings are shared between the referrer and the analytics builder, so
 * both report the same values.
 */
package app.core

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.google.firebase.dynamiclinks.DynamicLink
import com.alvatix.exoplayer.impl.Topic
import com.brarofen.base.config.GlobalConfig
import javax.inject.Inject

class TopicShareDialog(activity: FragmentActivity, private val mTopic: Topic) :
    DynamicLinkPreloader(activity) {

    @Inject
    lateinit var mUserManager: UserManager

    @Inject
    lateinit var mRemoteSwitch: FlagStore

    /**
     * Reads the remote flag that controls whether the /topic web fallback is attached.
     */
    private fun createAndroidParams(): Boolean {
        return mRemoteSwitch.getBoolean("KEY_ENABLE_TOPIC_FDL_FALLBACK_LINK")
    }

    /**
     * Builds a JSON of the device id and the id returned by getUserId, used as both utm_term and
     * the analytics term.
     */
    private fun createAnalyticsParams(): String {
        return "{\"udid\":\"${DeviceIdProvider2.getDeviceId(GlobalConfig.getAppContext())}\",\"user_id\":\"${getUserId(
            mUserManager,
        )}\"}"
    }

    private fun createSocialMetaParams(): String {
        return "ShareTopic"
    }

    private fun buildTopicJson(): String {
        return "{\"topic_id\":\"${mTopic.topicId}\"}"
    }

    override fun getAppLinkUri(): Uri {
        val intent = IntentFactory.createTopicIntent(
            mTopic.topicName,
            mTopic.topicId.toString(),
            "share",
        )
        intent.putExtra("app_start_pos", createSocialMetaParams())
        intent.putExtra("referrer", buildUtmReferrer())
        return ShareLinkHelper.buildShareUri(intent)
    }

    private fun buildUtmReferrer(): String {
        // With topic id 42, the content placeholder becomes {"topic_id":"42"} and the medium
        // becomes ShareTopic.
        return "utm_source=sampleapp&utm_campaign=share&utm_medium={medium}&utm_term={term}&utm_content={content}"
            .replace("{medium}", createSocialMetaParams())
            .replace("{term}", createAnalyticsParams())
            .replace("{content}", buildTopicJson())
    }

    override fun configureAndroidParams(builder: DynamicLink.AndroidParameters.Builder) {
        super.configureAndroidParams(builder)
        // Every topic link requires the same minimum app version, whatever the topic.
        builder.setMinimumVersion(2110000)
        if (createAndroidParams()) {
            builder.setFallbackUrl(buildWebUri())
        }
    }

    private fun buildWebUri(): Uri {
        return Uri.parse("https://m.sampleapp.example")
            .buildUpon()
            .path("/topic")
            .appendQueryParameter("topicId", mTopic.topicId.toString())
            .build()
    }

    override fun configureSocialMetaParams(builder: DynamicLink.SocialMetaTagParameters.Builder) {
        super.configureSocialMetaParams(builder)
        builder.setTitle(mTopic.displayName ?: "")
        builder.setDescription(mTopic.description ?: "")
        // The image URL is set only when a cover exists, so an empty cover never becomes an empty
        // Uri.
        if (!mTopic.coverUrl.isNullOrEmpty()) {
            builder.setImageUrl(Uri.parse(mTopic.coverUrl))
        }
    }

    override fun configureAnalyticsParams(builder: DynamicLink.GoogleAnalyticsParameters.Builder) {
        super.configureAnalyticsParams(builder)
        builder.setMedium(createSocialMetaParams())
        builder.setTerm(createAnalyticsParams())
        builder.setContent(buildTopicJson())
    }

    init {
        ServiceLocator.getService<ActivityComponent>(activity).inject(this)
    }
}
