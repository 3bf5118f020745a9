/*
 * Routes app intents and deep-link URIs to activities and list fragments, and registers card view
 * holders for mixed lists. The init block binds numeric card types to a layout and a holder class
 * through the parent MixedListIntentRouter. Each override reads an intent action, category or URI
 * path, points the intent at a target class and launches it through AppNavigator or
 * NavigationManager. Input that matches nothing falls through to the superclass. Both video-detail
 * routes go through launchVideoDetail, which first makes sure the intent carries a video source
 * flag and then packs the video into the extras.
 */
package app.core

import com.qualevik.premium.feature.notification.ui.fragment.NotificationFragment
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.ui.viewholder.VideoCardViewHolder
import com.qualevik.premium.feature.backdoor.BackdoorUgcFragment
import com.qualevik.premium.feature.bgm.ui.BGMCollectListActivity
import com.qualevik.premium.feature.detail.ui.activity.PUGCVideoDetailActivity
import com.qualevik.premium.feature.explore.ui.ExploreFragment
import com.qualevik.premium.feature.feed.PUGCDiscoveryFragment
import com.qualevik.premium.feature.download.ui.fragment.DownloadedFragment
import com.qualevik.premium.feature.feedback.activity.FeedbackActivity
import com.qualevik.premium.feature.hashtag.ui.HashTagActivity
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity
import com.qualevik.premium.feature.me.activity.FillUserInfoActivity
import com.qualevik.premium.feature.me.activity.FollowTabActivity
import com.qualevik.premium.feature.mixedlist.ui.PUGCCommonMixedListActivity
import com.qualevik.premium.feature.samecity.fragment.SameCityListFragment
import com.qualevik.premium.feature.search.ui.activity.HotSearchActivity
import com.qualevik.premium.feature.search.ui.activity.SearchResultActivity
import com.qualevik.premium.feature.search.ui.fragment.SearchAllCreatorsFragment
import com.qualevik.premium.feature.search.ui.viewholder.HotSearchWordContainerViewHolder
import com.qualevik.premium.feature.settings.activity.ContentLocationActivity
import com.qualevik.premium.feature.timeline.ui.TimelineFragment
import com.qualevik.premium.feature.topic.ui.TopicDetailActivity
import com.qualevik.premium.feature.topic.ui.TopicFragment
import com.qualevik.premium.feature.topic.ui.TopicListFragment
import com.qualevik.premium.feature.ugc.ui.fragment.feed.UGCFeedVideosFragment
import com.qualevik.premium.feature.uploadvideo.viewholder.UGCPostVideoViewHolder
import com.qualevik.premium.feature.web.ui.PUGCWebViewActivity
import com.alvatix.premium.NavigationManager
import com.vstatus.premium.R
import org.greenrobot.eventbus.EventBus

class PugcUriRouter(okHttpClient: HttpClient, remoteSwitch: FlagStore) :
    MixedListIntentRouter(okHttpClient, remoteSwitch) {

    init {
        // Each call pairs one card type with a layout and a holder class. Types 40026 and 40022
        // share the upload-video layout but bind it with different holders.
        registerHolder(40026,
            R.layout.card_ugc_upload_video,
            UGCUploadTaskViewHolder::class.java)
        registerHolder(
            40022,
            R.layout.card_ugc_upload_video,
            UGCPostVideoViewHolder::class.java)
        registerHolder(
            40003,
            R.layout.card_search_history,
            SearchHistoryViewHolder::class.java)
        registerHolder(
            40002,
            R.layout.card_search_history_title,
            SearchBlock::class.java)
        registerHolder(
            40017,
            R.layout.card_title,
            CommonCardViewHolder::class.java)
        registerHolder(
            40007,
            R.layout.card_hot_search_word_container,
            HotSearchWordContainerViewHolder::class.java)
        registerHolder(
            DownloadedFragment.CARD_ID,
            R.layout.card_downloaded_video,
            DownloadedVideoViewHolder::class.java)
        registerHolder(
            40038,
            R.layout.card_topic_video,
            VideoCardViewHolder::class.java)

        registerHolder(
            40071,
            R.layout.ad_card_staggered,
            AdStaggeredViewHolder::class.java)
    }

    fun dispatchToFay(
        context: Context,
        fschema: String?,
        fpackage: String?,
        fclass: String?,
        fhost: String?,
        fdata: String?,
        fpath: String?,
        fquery: String?,
        ftype: String?,
        faction: String?,
        fcategory: String?,
        fextra: String?
    ) {
        // Only the schema, package, data, type, action, category and extra values reach FayRouter.
        FayRouter.dispatch(context, fschema, fpackage, fdata, ftype, faction, fcategory, fextra)
    }

    /**
     * Returns false without launching when the query, the intent's data URI or its path is null. A
     * path that matches none of the three prefixes keeps the intent's existing target class and is
     * still launched.
     */
    override fun handleSearchIntent(context: Context, intent: Intent?, query: String?): Boolean {
        if (null == query) {
            return false
        }

        val data = intent?.data ?: return false
        val path = data.path ?: return false

        val packageName = intent.getPackage()
        // A missing package, or the placeholder "_package.local", is replaced with this app's own
        // package so the intent resolves inside the app.
        if (packageName == null || TextUtils.equals(packageName, "_package.local")) {
            intent.setPackage(context.packageName)
        }

        if (path.startsWith("/list/search_result")) {
            intent.setClass(context, SearchResultActivity::class.java)
        } else if (path.startsWith("/list/hot_search")) {
            intent.setClass(context, HotSearchActivity::class.java)
        } else if (path.startsWith("/list/search_all_creators")) {
            intent.setClass(context, PUGCCommonMixedListActivity::class.java)
            intent.putExtra("title", context.getString(com.brarofen.base.R.string.users))
        }

        // Clear-top brings an already running instance of the target forward and closes the
        // activities above it, instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return AppNavigator.startActivitySafely(context, intent, false)
    }

    override fun handleSyncListDetail(context: Context, intent: Intent?, card: Card?): Boolean {
        // A null url makes launchVideoDetail set auto_load_when_create to false and put no url
        // extra.
        return launchVideoDetail(context, intent, card, url = null)
    }

    override fun handleSpecialCard(
        context: Context,
        intent: Intent?,
        card: Card?
    ): Boolean {
        if (intent != null) {
            // This video object is used only to build the detail URI. launchVideoDetail maps its
            // own video after it has set the source flag.
            val video = VideoDetailMapper2.fromIntentAndCard(intent, card)
            val url =
                Router.buildRcmdVideoDetailUri(video, intent.data)
                    .toString()
            return launchVideoDetail(context, intent, card, url = url)
        }

        return false
    }

    /**
     * Shared by both detail routes. It sets the source flag, merges the mapped video and either
     * the url or auto_load_when_create=false into the extras, then forces ACTION_VIEW and the
     * detail activity. For example, handleSyncListDetail passes a null url, so the bundle gets
     * auto_load_when_create=false and no url. handleSpecialCard passes the built URI string, so
     * the bundle gets that url and no auto-load key. A null intent returns false.
     */
    private fun launchVideoDetail(
        context: Context,
        intent: Intent?,
        card: Card?,
        url: String?
    ): Boolean {
        if (intent != null) {
            // Runs first, so by the time the intent is mapped and launched it carries a source
            // flag, unless the card supplied one.
            ensureVideoSourceFlag(intent, card)

            val autoLoad = url == null
            val bundle = intent.extras ?: Bundle()
            bundle.putParcelable("bundle_key_video_info",
                VideoDetailMapper2.fromIntentAndCard(intent, card))
            if (autoLoad) {
                bundle.putBoolean("auto_load_when_create", false)
            } else {
                bundle.putString("url", url)
            }

            with(intent) {
                action = Intent.ACTION_VIEW
                setClass(context, PUGCVideoDetailActivity::class.java)
                putExtras(bundle)
            }
            return NavigationManager.navigate(context, intent)
        }

        return false
    }

    /**
     * The flag is looked up first in the intent extra, then in the card's extracted video info. If
     * either yields one, nothing is written, so a flag found only on the card is not copied into
     * the intent. Otherwise key.from_landing picks FLAG_LANDING, and a missing or false value
     * gives FLAG_NOT_SET.
     */
    private fun ensureVideoSourceFlag(intent: Intent, card: Card?) {

        val videoSourceFlag =
            intent.getStringExtra("video_source_flag") ?: card?.let {
                CardVideoExtractor.extractVideoInfo(it)?.mVideoSourceFlag
            }

        if (videoSourceFlag != null) {
            // already has one.
            return
        }

        // else try guess one
        val isFromLanding = intent.getBooleanExtra("key.from_landing", false)
        val flag = if (isFromLanding) {
            "FLAG_LANDING"
        } else {
            "FLAG_NOT_SET"
        }

        intent.putExtra("video_source_flag", flag)
    }

    /**
     * A null context returns false. A null intent is not retargeted and is passed to
     * NavigationManager.navigate as is.
     */
    override fun openCommonList(context: Context?, intent: Intent?): Boolean {

        context ?: return false

        if (intent != null) {
            intent.setClass(context, PUGCCommonMixedListActivity::class.java)
        }
        return NavigationManager.navigate(context, intent)
    }

    /**
     * Same null handling as openCommonList, but it retargets to the web view activity.
     */
    override fun handleUriIntent(context: Context?, intent: Intent?, uri: Uri?): Boolean {

        context ?: return false

        if (intent != null) {
            intent.setClass(context, PUGCWebViewActivity::class.java)
        }
        return NavigationManager.navigate(context, intent)
    }

    /**
     * Same null handling as openCommonList, but it retargets to MainActivity.
     */
    override fun handleSpecialUri(context: Context?, intent: Intent?, uri: Uri?): Boolean {

        context ?: return false

        if (intent != null) {
            intent.setClass(context, MainActivity::class.java)
        }
        return NavigationManager.navigate(context, intent)
    }

    /**
     * Retargets the intent to HashTagActivity and navigates at once. The result says whether that
     * launch went through, not whether a check passed beforehand.
     */
    override fun canHandle(context: Context, intent: Intent): Boolean {
        intent.setClass(context, HashTagActivity::class.java)
        return NavigationManager.navigate(context, intent)
    }

    /**
     * Known actions are handled first and return right away, so for them neither the notification
     * bookkeeping nor the superclass runs. Both SWITCH_HOME actions open MainActivity, and
     * UGC_VIDEO_SHOT launches with whatever target the intent already names.
     */
    override fun handleIntentImpl(
        context: Context,
        intent: Intent,
        card: Card?
    ): Boolean {
        if (intent.action != null) {
            when (intent.action) {
                "phoenix.intent.action.feedback.TYPE_FEATURE" -> {
                    intent.setClass(context, FeedbackActivity::class.java)
                    intent.putExtra("BUNDLE_KEY_FEEDBACK_TYPE",
                        "TYPE_FEATURES")
                    return AppNavigator.startActivitySafely(context, intent)
                }
                "phoenix.intent.action.SWITCH_HOME_TO_TAB" -> {
                    intent.setClass(context, MainActivity::class.java)
                    return AppNavigator.startActivitySafely(context, intent)
                }
                "phoenix.intent.action.CONTENT_LOCATION" -> {
                    intent.setClass(context, ContentLocationActivity::class.java)
                    return AppNavigator.startActivitySafely(context, intent)
                }
                "phoenix.intent.action.FILL_USER_INFO" -> {
                    intent.setClass(context, FillUserInfoActivity::class.java)
                    return AppNavigator.startActivitySafely(context, intent)
                }
                "phoenix.intent.action.SWITCH_HOME_FEED_TO_TAB" -> {
                    intent.setClass(context, MainActivity::class.java)
                    return AppNavigator.startActivitySafely(context, intent)
                }
                "phoenix.intent.action.UGC_VIDEO_SHOT" -> {
                    return AppNavigator.startActivitySafely(context, intent)
                }
            }
        }

        val categories = intent.categories
        // Only intents in the notification category post a mark-read event, and they still go on
        // to the superclass afterwards. A message key wins over notification_id. With neither, no
        // event is posted. A missing system_notification_id is sent as 0.
        if (categories != null && categories.contains("phoenix.intent.category.NOTIFICATION")) {
            val systemNotificationId =
                intent.getIntExtra("system_notification_id", 0)
            val messageKey =
                intent.getStringExtra("key.message_key")
            if (messageKey != null) {
                EventBus.getDefault()
                    .post(CommonEvent("EVENT_NOTIFICATION_MARK_READ_WITH_MESSAGE_KEY",
                        systemNotificationId,
                        0,
                        messageKey))
            } else {
                val notificationId =
                    intent.getStringExtra("notification_id")
                if (notificationId != null) {
                    EventBus.getDefault().post(CommonEvent("NOTIFICATION_MARK_READ",
                        systemNotificationId,
                        0,
                        notificationId))
                }
            }
        }

        return super.handleIntentImpl(context, intent, card)
    }

    override fun handleViewIntent(
        context: Context,
        intent: Intent,
        card: Card?,
        from: String?,
        report: String?
    ): Boolean {
        // A null or blank path, or one matching no prefix, goes to the superclass. Prefixes are
        // tested in order, and user pages are handed whole to AppNavigator.openPersonalPage.
        val data = intent.data
        val path = data?.path

        if (path != null && !path.isBlank()) {
            if (path.startsWith("/user_page")) {
                return AppNavigator.openPersonalPage(context, intent)
            } else if (path.startsWith("/tab/follow")) {
                intent.setClass(context, FollowTabActivity::class.java)
                return AppNavigator.startActivitySafely(context, intent)
            } else if (path.startsWith("/topic/detail")) {
                intent.setClass(context, TopicDetailActivity::class.java)
                return AppNavigator.startActivitySafely(context, intent)
            } else if (path.startsWith("/list/feedStream")) {
                intent.setClass(context, PUGCCommonMixedListActivity::class.java)
                // The list title comes from the card's annotations and is null when no card was
                // given.
                intent.putExtra("title", if (card != null) CardAnnotations.getTitle(card) else null)
                return AppNavigator.startActivitySafely(context, intent)
            } else if (path.startsWith("/list/bgm_collect_video")) {
                intent.setClass(context, BGMCollectListActivity::class.java)
                return AppNavigator.startActivitySafely(context, intent)
            }
        }
        return super.handleViewIntent(context, intent, card, from, report)
    }

    override fun onCreateListFragment(
        logTagName: String?,
        intent: Intent?,
        uri: Uri?,
        pathSegments: List<String>?
    ): FragmentInfo {
        // Every fragment receives the intent's extras, or an empty bundle, plus the full URI
        // string under url; two branches replace that url with the URI minus scheme and host.
        // Branches are tried top to bottom, so the show_ugc_uploading_video query beats every path
        // listed after it. For example, "/list/topic?show_ugc_uploading_video=true" opens
        // UGCFeedVideosFragment, not TopicListFragment.
        val bundle = intent?.extras ?: Bundle()
        bundle.putString("url", uri?.toString())

        return when {
            uri?.path == "/list/backdoor/ugc" -> {
                FragmentInfo(logTagName, PageReferrer(logTagName),
                    BackdoorUgcFragment::class.java, bundle)
            }
            uri?.path == "/list/self/timeline" -> {
                FragmentInfo(logTagName, PageReferrer(logTagName),
                    TimelineFragment::class.java, bundle)
            }
            uri?.path == "/list/explore" -> {
                FragmentInfo(logTagName, PageReferrer(logTagName),
                    ExploreFragment::class.java, bundle)
            }
            // Uses Android's boolean query parsing, where "false" or "0" count as false and any
            // other value counts as true. A null uri compares as not true.
            uri?.getBooleanQueryParameter("show_ugc_uploading_video", false) == true -> {
                val res = UriUtils.stripSchemeAndHost(uri)
                bundle.putString("url", res)
                FragmentInfo(logTagName, PageReferrer(logTagName),
                    UGCFeedVideosFragment::class.java, bundle)
            }
            // The topic tab asks for a refresh and hides its search bar.
            uri?.path == "/list/explore/tab/topic" -> {
                bundle.putBoolean("refresh", true)
                bundle.putBoolean("search_bar_visible", false)
                FragmentInfo(logTagName, PageReferrer(logTagName),
                    TopicFragment::class.java, bundle)
            }
            uri?.path == "/list/topic" -> {
                FragmentInfo(logTagName, PageReferrer(logTagName),
                    TopicListFragment::class.java, bundle)
            }
            uri?.path == "/list/video/same_city" -> {
                // Same-city keeps the caller's tag for the referrer but logs under the fixed name
                // SameCity.
                FragmentInfo("SameCity", PageReferrer(logTagName),
                    SameCityListFragment::class.java, bundle)
            }
            uri?.path == "/list/downloaded" -> {
                FragmentInfo(logTagName, PageReferrer(logTagName),
                    DownloadedFragment::class.java, bundle)
            }
            uri?.path == "/list/search_all_creators" -> {
                // Its page is asked of the API host by the link's path and query.
                bundle.putString("url", UriUtils.stripSchemeAndHost(uri))
                FragmentInfo(logTagName, PageReferrer(logTagName),
                    SearchAllCreatorsFragment::class.java, bundle)
            }
            uri?.path == "/list/feedStream" -> {
                FragmentInfo(logTagName, PageReferrer(logTagName),
                    PUGCDiscoveryFragment::class.java, bundle)
            }
            uri?.path == "/list/notification" -> {
                FragmentInfo(logTagName, PageReferrer(logTagName),
                    NotificationFragment::class.java, bundle)
            }
            else -> super.onCreateListFragment(logTagName, intent, uri, pathSegments)
        }
    }
}
