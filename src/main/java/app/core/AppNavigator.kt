/*
 * Builds Intents for the app's own screens and for a few system pages, and sends each Intent it
 * launches through startActivitySafely, which hands it to NavigationManager and passes back its
 * success flag. Each open method sets the target class, an optional action and string-keyed
 * extras, so a key renamed here must be renamed wherever the target reads it. Methods that return
 * a Boolean let callers react when nothing was launched; the rest drop the result. No state is
 * kept between calls.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import com.qualevik.premium.core.app.ImagePreviewActivity
import com.qualevik.premium.feature.bgm.ui.BGMCollectListActivity
import com.qualevik.premium.feature.feedback.activity.FeedbackActivity
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity
import com.qualevik.premium.feature.homepage.ui.fragment.HomeFragment
import com.qualevik.premium.feature.me.activity.FollowTabActivity
import com.qualevik.premium.feature.me.activity.MessageSettingsActivity
import com.qualevik.premium.feature.me.activity.NotificationSettingsActivity
import com.qualevik.premium.feature.me.activity.PersonalPageActivity
import com.qualevik.premium.feature.me.activity.SettingsActivity
import com.qualevik.premium.feature.mixedlist.ui.PUGCCommonMixedListActivity
import com.qualevik.premium.feature.rating.ui.RatingGuideOverlayActivity
import com.qualevik.premium.feature.search.ui.activity.HotSearchActivity
import com.qualevik.premium.feature.settings.activity.AccountSettingActivity
import com.qualevik.premium.feature.ugc.ui.activity.UGCVideoPreviewActivity
import com.qualevik.premium.feature.ugc.ui.activity.VideoWorkShopActivity
import com.qualevik.premium.feature.web.ui.PUGCWebViewActivity
import com.alvatix.account.entity.UserInfo
import com.alvatix.premium.NavigationManager
import com.alvatix.util.ProductionEnv
import java.io.Serializable

/**
 * Unified activity router for navigation across the app.
 */
object AppNavigator {

    /**
     * Starts the activity through NavigationManager; skips the transition animation when [animation] is false.
     */
    fun startActivitySafely(context: Context, intent: Intent, animation: Boolean? = true): Boolean {
        // NavigationManager's result is both returned and used to decide whether the animation
        // override below runs.
        val result = NavigationManager.startActivity(context, intent)
        // Only an explicit false disables the animation, so null behaves like the default true;
        // overridePendingTransition exists only on Activity, so launches from any other context
        // keep the default animation.
        if (result && animation == false && context is Activity) {
            context.overridePendingTransition(0, 0)
        }
        return result
    }

    fun openMain(context: Context) {
        // The main screen always opens without a transition animation.
        startActivitySafely(context, Intent(context, MainActivity::class.java), false)
    }

    @JvmStatic
    fun openWebViewUrl(
        context: Context, url: String?,
        shouldHideToolbar: Boolean = false,
        isUgcGuideRules: Boolean = false,
        title: String? = ""
    ) {
        // Anything thrown while parsing the string or launching, such as Uri.parse failing on a
        // null url, is caught here and handed to ProductionEnv.throwExceptForDebugging.
        try {
            val uri = Uri.parse(url)
            openWebViewUri(context, uri, shouldHideToolbar, isUgcGuideRules, title)
        } catch (e: Throwable) {
            ProductionEnv.throwExceptForDebugging(e)
        }
    }

    @JvmStatic
    fun openWebViewUri(
        context: Context, uri: Uri,
        shouldHideToolbar: Boolean = false,
        isUgcGuideRules: Boolean = false,
        title: String? = ""
    ) {
        // Explicit component plus ACTION_VIEW with the page as data; the three options travel as
        // extras, and a null title is stored as a null extra rather than the empty-string default.
        startActivitySafely(context, Intent(context, PUGCWebViewActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            data = uri
            putExtra("arg_key_should_hide_toolbar", shouldHideToolbar)
            putExtra("arg_key_is_ugc_guide_rules", isUgcGuideRules)
            putExtra("arg_key_title", title)
        })
    }

    fun openImagePreview(context: Context, imageUrl: String?) {
        // A remote image goes under arg_key_image_url, while openLocalImagePreview reaches the
        // same activity under a different key carrying a drawable resource id.
        startActivitySafely(context, Intent(context, ImagePreviewActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            putExtra("arg_key_image_url", imageUrl)
        })
    }

    fun openLocalImagePreview(context: Context, @DrawableRes resId: Int) {
        startActivitySafely(context, Intent(context, ImagePreviewActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            putExtra("arg_key_local_image", resId)
        })
    }

    fun openSettings(context: Context) {
        startActivitySafely(context, Intent(context, SettingsActivity::class.java).apply {
            action = Intent.ACTION_VIEW
        })
    }

    /**
     * -1 is the sentinel meaning no binding result was passed.
     */
    fun openAccountSettings(context: Context, bindWechatResult: Int = -1) {
        startActivitySafely(context, Intent(context, AccountSettingActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            // Any other value, for example 0, sets FLAG_ACTIVITY_CLEAR_TOP so an
            // AccountSettingActivity already in the task is brought back with the activities above
            // it finished; with -1 no flag is set, yet -1 is still put as the extra below.
            if (bindWechatResult != -1) setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("key.bind_result", bindWechatResult)
        })
    }

    fun openNotificationSettings(context: Context) {
        startActivitySafely(context, Intent(context, NotificationSettingsActivity::class.java).apply {
            action = Intent.ACTION_VIEW
        })
    }

    fun openMessageSettings(context: Context) {
        startActivitySafely(context, Intent(context, MessageSettingsActivity::class.java).apply {
            action = Intent.ACTION_VIEW
        })
    }

    fun openUgcVideoPreview(context: Context, videoPath: String) {
        // No action is set; the file path extra is the only input.
        startActivitySafely(context, Intent(context, UGCVideoPreviewActivity::class.java).apply {
            putExtra("key_video_path", videoPath)
        })
    }

    fun openPersonalPage(context: Context, intent: Intent): Boolean {
        // The caller's Intent is modified in place: only its component is replaced, and its
        // action, extras and flags are sent as they are.
        intent.setClass(context, PersonalPageActivity::class.java)
        return startActivitySafely(context, intent)
    }

    fun openFollowTab(context: Context, userInfo: UserInfo, index: Int) {
        startActivitySafely(context, Intent(context, FollowTabActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            // The cast selects the Parcelable overload of putExtra and throws ClassCastException
            // if the UserInfo instance is not Parcelable; the url extra is always the fixed
            // /tab/follow path.
            putExtra("key.user_info", userInfo as Parcelable)
            putExtra("key.index", index)
            putExtra("url", "/tab/follow")
        })
    }

    fun openRatingGuide(context: Context) {
        startActivitySafely(context, Intent(context, RatingGuideOverlayActivity::class.java))
    }

    fun openFeedback(context: Context, bundle: Bundle? = null) {
        // The caller's Bundle is nested as a single extra rather than merged; with the default
        // null the extra is present but holds null.
        val intent = Intent(context, FeedbackActivity::class.java).apply {
            putExtra(
                "BUNDLE_EXTRA",
                bundle
            )
        }
        startActivitySafely(context, intent)
    }

    fun openHomeTab(context: Context, tab: HomeFragment.Child) {
        val intent = Intent(context, MainActivity::class.java).apply {
            // MainActivity is reached with a custom action plus the tab's key, and the switch
            // starts without a transition animation.
            action = "phoenix.intent.action.SWITCH_HOME_TO_TAB"
            putExtra("tab_of_home", tab.key)
        }
        startActivitySafely(context, intent, false)
    }

    fun openMixedListForVideo(context: Context, videoId: String) {
        // setClass replaces only the component of the Intent from IntentFactory, so whatever
        // action and extras it set reach the mixed-list screen.
        startActivitySafely(context, IntentFactory.videoIntent(context, videoId).apply {
            setClass(context, PUGCCommonMixedListActivity::class.java)
        })
    }

    fun openMixedListForComment(context: Context, commentId: String) {
        startActivitySafely(context, IntentFactory.commentIntent(context, commentId).apply {
            setClass(context, PUGCCommonMixedListActivity::class.java)
        })
    }

    fun openBgmCollectList(context: Context, bgmId: Long, pos: String, bgmSource: String? = "") {
        // Only positive ids open the list, but the entrance is reported on every call, so bgmId 0
        // still reports pos without launching anything.
        if (bgmId > 0) {
            startActivitySafely(context, BGMCollectListActivity.newIntent(context, bgmId, pos, bgmSource))
        }
        PublishReporter.reportBgmCollectionEntrance(pos)
    }

    fun launchPlayStore(context: Context, link: String?): Boolean {
        // An implicit VIEW Intent pinned to the Play Store package; a null link leaves the data
        // unset, and the returned Boolean tells the caller whether the launch went through.
        val intent = Intent(Intent.ACTION_VIEW).apply {
            if (link != null) {
                data = Uri.parse(link)
            }
            setPackage("com.android.vending")
        }
        return startActivitySafely(context, intent)
    }

    fun openAppInMarket(context: Context): Boolean {
        return launchPlayStore(context, "market://details?id=" + context.packageName)
    }

    /**
     * Channel-level notification settings need API 26, so callers must check the SDK level first;
     * the system page is chosen by the app package and channel id extras.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun openChannelNotificationSettings(context: Context, channelId: String) {
        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        }
        startActivitySafely(context, intent)
    }

    @JvmStatic
    fun openHotSearch(context: Context, query: String? = null, animation: Boolean? = true): Boolean {
        // The query extra is added only when non-null, and FLAG_ACTIVITY_CLEAR_TOP is added to the
        // existing flags so a HotSearchActivity already in the task is reused with those above it
        // closed; animation is forwarded unchanged, so null still animates.
        val intent = Intent(context, HotSearchActivity::class.java).apply {
            if (query != null) {
                putExtra("query", query)
            }
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        return startActivitySafely(context, intent, animation)
    }

    fun openVideoWorkShop(context: Context, map: HashMap<String, Any>?) {
        // Always uses ACTION_VIEW; callers needing another action can build the Intent with
        // buildVideoWorkShopIntent instead.
        startActivitySafely(
            context,
            buildVideoWorkShopIntent(
                context,
                map,
                Intent.ACTION_VIEW
            )
        )
    }

    @JvmStatic
    fun buildVideoWorkShopIntent(
        context: Context,
        map: HashMap<String, Any>?,
        action: String? = Intent.ACTION_VIEW
    ): Intent {
        // A java.util.HashMap is Serializable, so the safe cast yields null only when map is null,
        // which stores a null extra; a null action leaves the Intent without one.
        return Intent(context, VideoWorkShopActivity::class.java).apply {
            this.action = action
            putExtra("key_map", map as? Serializable)
        }
    }
}
