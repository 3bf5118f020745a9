/*
 * Shows a topic's detail page: a collapsing header filled from a fetched topic, a publish button,
 * and two list tabs. onCreate builds a minimal topic from the "id" and "name" arguments.
 * onViewCreated then requests the full topic and binds the header views from it. When the topic
 * has a template id or publish text, the fab is swapped for an animated template button. An
 * app-bar offset listener clears or sets the toolbar title and expands or collapses that button
 * around a 70dp threshold. loadData builds the TRENDING and NEW tabs from the Child enum, and the
 * publish click chooses between template, background-music and plain editor flows, all reading the
 * shared mTopic.
 */
package com.qualevik.premium.feature.topic.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.OnClick
import com.landatec.em.api.proto.DescType
import com.tordevio.base.BaseActivity
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.gyf.barlibrary.ImmersionBar
import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl
import com.qualevik.premium.core.mixed_list.core.platform.fragment.MultiTabFragment
import com.qualevik.premium.core.ui.widget.ColorTransitionPagerTitleView
import com.qualevik.premium.core.ui.widget.ExpandableTextView
import com.qualevik.premium.feature.topic.view.TopicPublishAnimationButton
import com.qualevik.premium.feature.ugc.UGCBundleLoadingHelper
import com.qualevik.premium.feature.ugc.UGCHelper
import com.qualevik.premium.feature.ugc.guide.GuideScene
import com.qualevik.premium.feature.ugc.view.music.entities.Music
import com.qualevik.premium.feature.ugc.view.music.entities.Status
import com.alvatix.account.entity.UserInfo
import com.alvatix.exoplayer.impl.Topic
import com.alvatix.premium.app.PhoenixApplication
import com.alvatix.util.ProductionEnv
import com.trello.rxlifecycle.android.FragmentEvent
import com.vstatus.premium.R
import com.brarofen.base.utils.TextUtil
import javax.inject.Inject
import app.core.ActivityComponent
import app.core.AppBarOffsetListener
import app.core.AppNavigator
import app.core.CardViewHolderFactory
import app.core.DimensionUtil
import app.core.FragmentInfo
import app.core.GuideManager
import app.core.ImageLoaders
import app.core.IntentFactory
import app.core.IntentHelper2
import app.core.MainThreadHandler
import app.core.MixedListUrls
import app.core.MusicConverter
import app.core.MusicDownloadDialog
import app.core.PageReferrer
import app.core.PublishReporter
import app.core.RouterHelper
import app.core.ServiceLocator
import app.core.ShareDialogs
import app.core.TitleView
import app.core.TopicApiService
import app.core.UserManager
import app.core.addOffsetListener
import app.core.removeOffsetListener
import app.core.setVisible
import app.core.subscribeSafely
import kotlinx.android.synthetic.main.fragment_topic_detail.*
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import net.lucode.hackware.magicindicator.MagicIndicator

class TopicDetailFragment : MultiTabFragment() {

    /**
     * Always false here, so isAutoLoadEnabled also returns false.
     */
    protected fun isCollapsedByDefault(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_topic_detail
    }

    override fun isImmersionEnabled(): Boolean {
        return true
    }

    @Inject
    lateinit var mTopicDataSource: TopicApiService

    @Inject
    lateinit var mUserManager: UserManager

    @Inject
    lateinit var mRouterDelegate: CardViewHolderFactory

    private lateinit var mTopic: Topic

    private var musicDialog: MusicDownloadDialog? = null

    private lateinit var publishButton: View

    /**
     * Computed once, in pixels, when the fragment object is constructed, using the application
     * context rather than the fragment's. offsetListener compares raw verticalOffset values
     * against it.
     */
    private val collapseThreshold = DimensionUtil.dpToPx(PhoenixApplication.getAppContext(), 70)

    override fun isAutoLoadEnabled(): Boolean {
        return isCollapsedByDefault()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(activity) as ActivityComponent).inject(this)
        setHasOptionsMenu(true)

        // The id arrives as a string. A missing or non-numeric value, for example "abc", gives
        // null and takes the fallback below.
        val id: Long? = arguments?.getString("id")?.toLongOrNull()
        // On a bad id the fallback throws only in debug builds, finishes the activity and still
        // yields 0L, so mTopic is initialized before any callback reads it.
        val topicId: Long = id ?: run {
            ProductionEnv.throwExceptForDebugging(IllegalStateException("Topic id shouldn't be NULL"))
            activity?.finish()
            0L
        }
        // A missing name falls back the same way, to an empty string.
        val topicName: String = arguments?.getString("name") ?: run {
            ProductionEnv.throwExceptForDebugging(IllegalStateException("Topic name shouldn't be NULL"))
            activity?.finish()
            ""
        }
        // This holds only the id and name until the detail request replaces mTopic with the
        // fetched topic.
        mTopic = Topic(topicId, topicName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        // publishButton starts as the fab. updatePublishButton may repoint it once, and both the
        // UGC observer and offsetListener act on whichever view it currently holds.
        publishButton = fab

        // The toolbar becomes the support action bar so the share menu appears. Its title stays
        // blank until offsetListener reports a collapse.
        toolbar.apply {
            setTitle("")
            (activity as AppCompatActivity).setSupportActionBar(this)
            setNavigationOnClickListener { activity?.finish() }
        }

        // Bound to viewLifecycleOwner, so updates stop with the view. A null state, or any value
        // other than UGC_ENABLE, hides the current publish button.
        UGCHelper.getInstance(context)
            .ugcState
            .observe(
                viewLifecycleOwner,
                androidx.lifecycle.Observer { state: Int? ->
                    val publishButtonVisible: Boolean = state != null && state == UGCHelper.UGC_ENABLE
                    // Only a change in visibility is applied, so the exposure report fires once
                    // per transition to visible, not on every repeated UGC_ENABLE state.
                    if (publishButton.isVisible != publishButtonVisible) {
                        publishButton.isVisible = publishButtonVisible
                        if (publishButtonVisible) {
                            // Uses the same number that openUgcEditor passes to the editor loader.
                            PublishReporter.reportUgcEntranceExposure(40045)
                        }
                    }
                },
            )

        // The background-music strip stays hidden until a topic with a music cover arrives.
        updateBgmVisibility()

        // Bound until DESTROY_VIEW and observed on the main thread, so the callback only touches
        // views while they exist.
        mTopicDataSource
            .getTopicDetail(mTopic.topicId)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafely { topic ->
                this.mTopic = topic
                // displayName wins when present. Otherwise the name is prefixed, so topicName
                // "cats" shows as "# cats".
                val topicName: String = topic.displayName ?: ("# " + topic.topicName)
                tv_topic_name.setText(topicName)
                ImageLoaders.with(this)
                    .placeholder(com.brarofen.base.R.drawable.pic_topic_default_thumb)
                    .error(com.brarofen.base.R.drawable.pic_topic_default_thumb)
                    .load(topic.coverUrl)
                    .into(iv_thumbnail)
                ImageLoaders.with(iv_topic_head)
                    .placeholder(com.brarofen.base.R.drawable.shape_rectangle_placeholder_primary)
                    .error(com.brarofen.base.R.drawable.shape_rectangle_placeholder_primary)
                    .centerCrop()
                    .roundedCorners(DimensionUtil.dpToPx(requireContext(), 4))
                    .load(topic.headUrl)
                    .into(iv_topic_head)
                // With no bgm, the image gets an empty URL and the label is formatted with an
                // empty name.
                iv_bgm.setImageUrl(topic.bgm?.cover ?: "")
                tv_bgm.setText(
                    String.format(
                        getString(com.brarofen.base.R.string.recommend_music),
                        topic.bgm?.name ?: "",
                    ),
                )
                tv_bgm.startMarquee()

                // The strip shows only for a non-empty music cover; a music name alone does not
                // show it.
                updateBgmVisibility(!topic.bgm?.cover.isNullOrEmpty())
                // Runs after the UGC observer may already have shown the fab, so visibility can be
                // handed over to the template button.
                updatePublishButton(topic)
                // The top margin changes only when the topic has a cover.
                updateContentMargin(!topic.coverUrl.isNullOrEmpty())
                bindDescription(topic)
                bindUserAccount(topic.userAccount)
                setPlayCount(topic.totalPlay)

                // The guide is requested on every successful detail load.
                GuideManager.instance.show(requireActivity(), GuideScene.EnterTopicDetail(topic.topicId.toString(), topic.topicName))
            }

        // Paired with the removal in onDestroyView.
        appbar.addOffsetListener(offsetListener)
    }

    private val offsetListener = object : AppBarOffsetListener() {
        // Holds the previous offset so each call can tell whether the threshold was just crossed.
        private var lastOffset = 0

        override fun onCollapsed() {
            super.onCollapsed()
            // The title is shown only here; onExpanded and every offset change blank it.
            toolbar.setTitle(mTopic.topicName)
        }

        override fun onExpanded() {
            super.onExpanded()
            toolbar.setTitle("")
        }

        override fun onOffsetChanged(verticalOffset: Int, percent: Float) {
            super.onOffsetChanged(verticalOffset, percent)
            toolbar.setTitle("")

            // Runs only once publishButton is an animation button, which in practice means after
            // updatePublishButton has swapped it in.
            if (publishButton is TopicPublishAnimationButton) {
                // With a threshold of 210: going from 100 to 220 expands, from 220 to 200 or 210
                // collapses, and from 100 to 150 or 220 to 300 does nothing. Moving from 209 to
                // 210 also expands, because only a previous offset below the threshold counts.
                if (lastOffset + 1 > collapseThreshold ||
                    verticalOffset < collapseThreshold
                ) {
                    if (verticalOffset > collapseThreshold ||
                        lastOffset <= collapseThreshold
                    ) {
                        // no state cross
                    } else {
                        (publishButton as? TopicPublishAnimationButton)?.collapse(immediately = false)
                    }
                } else {
                    (publishButton as? TopicPublishAnimationButton)?.expand(false)
                }
            }

            // Stored after the comparison so the next call compares against this offset.
            this.lastOffset = verticalOffset
        }
    }

    private fun updatePublishButton(topic: Topic) {
        // postTplId null with publishText "Join" gives true, and so does postTplId 12 with no
        // text. A null id counts as 0.
        val mustShow: Boolean = (topic.postTplId ?: 0L) > 0 || topic.publishText.isNullOrEmpty().not()
        if (mustShow) {
            // The fab check means the swap happens at most once, and the button never switches
            // back.
            if (publishButton == fab) {
                publishButton = publish_template_btn
                topic.publishText
                    ?.takeIf(CharSequence::isNotEmpty)
                    ?.let { (publishButton as? TopicPublishAnimationButton)?.buttonText = it }
                // Visibility is handed over only if the fab is showing. Otherwise later UGC-state
                // changes show or hide the template button directly.
                if (fab.isVisible) {
                    fab.setVisible(false)
                    publish_template_btn.setVisible(true)
                    (publishButton as? TopicPublishAnimationButton)?.collapse(immediately = true)
                }
            }
        }
    }

    /**
     * The no-argument call hides both views.
     */
    private fun updateBgmVisibility(visible: Boolean = false) {
        iv_bgm.isVisible = visible
        tv_bgm.isVisible = visible
    }

    private fun updateContentMargin(showMarquee: Boolean) {
        if (showMarquee) {
            // Replaces the container's params entirely with full width, wrap height and a 100dp
            // top margin. When there is no cover, the inflated params stay as they are.
            val layoutParams = CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(
                0,
                DimensionUtil.dpToPx(requireContext(), 100),
                0,
                0,
            )
            cl_content_container.setLayoutParams(layoutParams)
        }
    }

    private fun bindDescription(topic: Topic) {
        topic.descriptionLinkText?.let {
            // The link text is set only when the topic provides one.
            tv_description.setLinkText(it)
        }

        tv_description.setDontConsumeNonUrlClicks(false)

        // Only these three types switch to LINK mode and install a click handler. Other types keep
        // the view's existing mode and listener.
        when (topic.descriptionType) {
            DescType.INTENT -> {
                tv_description.setWorkMode(ExpandableTextView.WorkMode.LINK)
                tv_description.setOnClickListener {
                    // A null URL makes the click do nothing. Otherwise an in-app intent parsed
                    // from the URL is routed, and if parsing yields null the URL opens through
                    // ACTION_VIEW. The click is reported either way.
                    topic.descriptionUrl?.let { url ->
                        IntentHelper2.parseIntent(url)?.let { intent ->
                            RouterHelper.route(requireContext(), mRouterDelegate, intent)
                        } ?: run {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(url)
                            AppNavigator.startActivitySafely(requireContext(), intent)
                        }
                        PublishReporter.reportTopicMoreIntent(url)
                    }
                }
            }

            DescType.EXTERNAL -> {
                tv_description.setWorkMode(ExpandableTextView.WorkMode.LINK)
                tv_description.setOnClickListener {
                    topic.descriptionUrl?.let { url ->
                        AppNavigator.openWebViewUri(requireContext(), Uri.parse(url))
                        PublishReporter.reportTopicMoreWeb(url)
                    }
                }
            }

            DescType.RULES_PAGE -> {
                tv_description.setWorkMode(ExpandableTextView.WorkMode.LINK)
                tv_description.setOnClickListener {
                    // A null markdown body makes the click a no-op. Otherwise the rules open in a
                    // child fragment under this fragment's child manager.
                    topic.descriptionMd?.let { md ->
                        TopicDescriptionFragment.show(
                            childFragmentManager,
                            md,
                            topic.topicName,
                            topic.topicId.toString(),
                        )
                        PublishReporter.reportTopicMoreNormal()
                    }
                }
            }

            else -> {}
        }

        // The text is assigned last, after mode, link text and listener are configured. A null
        // description becomes empty.
        tv_description.text = topic.description ?: ""
    }

    private fun bindUserAccount(user: UserInfo?) {
        // Hidden when the name is null or empty.
        tv_user_account.isVisible = user?.name.isNullOrEmpty().not()

        // Runs for an empty name too, which sets the text to "@" and sends the report while the
        // view stays hidden.
        user?.name?.let {
            tv_user_account.text = "@$it"

            tv_user_account.setOnClickListener {
                val userId = user.id
                val intent = IntentFactory.personalIntent(userId, null)
                AppNavigator.openPersonalPage(requireContext(), intent)
                PublishReporter.reportRecommendProducer(user.name ?: "", user.id)
            }

            // Reported at bind time, once per detail load, not on click.
            PublishReporter.reportTrendingTopicList(user.name, user.id)
        }
    }

    private fun setPlayCount(playCount: Long) {
        // A zero count hides the view, but its text is still formatted.
        tv_play_count.isVisible = playCount != 0L
        tv_play_count.text =
            String.format(
                "%s %s",
                TextUtil.formatNumberWithDecimal(playCount),
                resources.getQuantityString(com.brarofen.base.R.plurals.views, playCount.toInt()),
            )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both actions are tied to the view's lifetime: the listener added in onViewCreated, and
        // any music dialog opened from the fab.
        appbar.removeOffsetListener(offsetListener)
        musicDialog?.dismiss()
    }

    override fun loadData(pos: String?, cacheControl: CacheControl?): Subscription {
        // pos and cacheControl are ignored; the same two tabs are always emitted, and errors go to
        // onError.
        return Observable.just(arrayListOf(Child.TRENDING, Child.NEW))
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { this.setupTabs(it) },
                { onError.call(it) },
            )
    }

    private fun setupTabs(children: List<Child>) {
        setLoading(false)

        val tabs: List<FragmentInfo> = children.map { child ->
            child.toTabFragmentDelegate(requireContext(), url)
        }

        initTabs(tabs, 0)

        // Deferred to a later main-thread message. selectTab(currentTab) runs only if the pager
        // exists and has at least one child by then.
        MainThreadHandler.handler.post(
            Runnable {
                if (viewPager != null && viewPager!!.getChildCount() > 0) {
                    selectTab(currentTab)
                }
            },
        )
    }

    @OnClick(R.id.fab)
    fun onClickFab(view: View) {
        // Example: postTplId 12 opens the editor with the topic and template id and ignores bgm.
        // With no template but a bgm, the music and a video-volume-off flag are added and the
        // download dialog decides. With neither, only the topic is passed.
        val mapValue = hashMapOf<String, Any>()
        mapValue["key_topic"] = mTopic
        if ((mTopic.postTplId ?: 0L) > 0L) {
            // 如果有模板ID，跳过BGM流程
            mapValue["key_template_id"] = mTopic.postTplId!!
            openUgcEditor(mapValue)
        } else if (mTopic.bgm != null) {
            val music: Music = MusicConverter.convert(mTopic.bgm!!)
            mapValue["key_music"] = music
            mapValue["key_video_volume_off"] = true

            // A new dialog is created on each click and kept so onDestroyView can dismiss it.
            this.musicDialog = MusicDownloadDialog(requireContext())
            musicDialog!!.setCallback(
                object : MusicDownloadDialog.Callback {
                    override fun onDownloaded() {
                        setMusicSelected(music, true, mapValue)
                    }

                    override fun onSelected() {
                        setMusicSelected(music, true, mapValue)
                    }

                    // Cancelling still opens the editor, with the music marked idle and
                    // unselected.
                    override fun onCancelled() {
                        setMusicSelected(music, false, mapValue)
                    }

                    override fun onStart() {}

                    // A failed download, like onStart, does not open the editor.
                    override fun onFailed() {}
                },
            )
            musicDialog?.show(music)
        } else {
            openUgcEditor(mapValue)
        }
    }

    @OnClick(R.id.iv_thumbnail)
    fun onClickThumbnail(view: View) {
        // Only a non-empty cover link opens a web view.
        if (mTopic.coverClickableLink.isNullOrEmpty().not()) {
            AppNavigator.openWebViewUri(view.context, Uri.parse(mTopic.coverClickableLink))
        }
    }

    @OnClick(R.id.iv_bgm, R.id.tv_bgm)
    fun onClickBgmEntrance(view: View) {
        // Without bgm the click does nothing.
        mTopic.bgm?.let { bgm ->
            AppNavigator.openBgmCollectList(requireContext(), bgm.id, "topic.info.page")
        }
    }

    @OnClick(R.id.tv_usernameClip)
    fun onClickUserZClip(view: View) {
        // Runs exactly the same flow as the fab.
        onClickFab(view)
    }

    /**
     * The numeric and string arguments pass through unchanged to UGCBundleLoadingHelper.
     */
    fun openUgcEditor(mapValue: HashMap<String, Any>) {
        UGCBundleLoadingHelper().showWithParams(
            activity,
            view,
            View.GONE,
            5,
            "topic_detail_ugc_entrance",
            40045,
            mapValue,
        )
    }

    /**
     * mapValue already holds this same Music instance under "key_music", so these status and
     * selection changes are what the editor receives.
     */
    fun setMusicSelected(
        music: Music,
        selected: Boolean,
        mapValue: HashMap<String, Any>,
    ) {
        if (selected) {
            music.setStatus(Status.MUSIC_DOWNLOADED)
            music.setSelect(true)
        } else {
            music.setStatus(Status.MUSIC_IDLE)
            music.setSelect(false)
        }
        openUgcEditor(mapValue)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_topic_detail, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_share) {
            // Only share has an action, yet every item is reported as consumed.
            ShareDialogs.share(requireActivity() as BaseActivity, mTopic)
        }
        return true
    }

    /**
     * Each tab constant pairs a fragment class with a localized label and builds that tab's
     * FragmentInfo.
     */
    enum class Child {
        TRENDING(TrendingTopicFragment::class.java) {
            override fun getLabel(context: Context): String {
                return context.resources.getString(com.brarofen.base.R.string.trending)
            }
        },
        NEW(NewTopicFragment::class.java) {
            override fun getLabel(context: Context): String {
                return context.resources.getString(com.brarofen.base.R.string.title_new)
            }
        };

        private val fragmentClazz: Class<out Fragment>

        constructor(clazz: Class<out Fragment>) {
            this.fragmentClazz = clazz
        }

        abstract fun getLabel(context: Context): String

        /**
         * Reads topic_id and pos from the query string, using empty strings when they are absent.
         * For example, "topic_id=42&pos=3" gives "42" and "3".
         */
        fun toTabFragmentDelegate(
            context: Context,
            url: String,
        ): FragmentInfo {
            val metaData = Bundle()
            val label: String = getLabel(context)
            val topicId = Uri.parse(url).getQueryParameter("topic_id") ?: ""
            val pos = Uri.parse(url).getQueryParameter("pos") ?: ""

            // The when is exhaustive over both constants, so every tab gets a "url" entry.
            when (this) {
                TRENDING -> {
                    metaData.putString("url", MixedListUrls.getTrendingTopicUrl(topicId, pos))
                }
                NEW -> {
                    metaData.putString("url", MixedListUrls.getNewTopicUrl(topicId, pos))
                }
            }
            metaData.putBoolean("use_tiny_error_view", true)
            metaData.putBoolean("refresh", true)
            return FragmentInfo(label, PageReferrer(label), fragmentClazz, metaData)
        }
    }

    override fun interceptMagicIndicator(magicIndicator: MagicIndicator): MagicIndicator {
        val indicator = super.interceptMagicIndicator(magicIndicator)
        // Fixes the indicator at 32dp after the base class configures it.
        indicator.layoutParams.height = DimensionUtil.dpToPx(magicIndicator.context, 32)
        return indicator
    }

    override fun getTitleView(
        context: Context,
        index: Int,
    ): TitleView {
        val titleView = super.getTitleView(context, index)
        (titleView as? ColorTransitionPagerTitleView)?.setContentView(R.layout.topic_pager_title_view)
        return titleView
    }

    override fun initStatusBar() {
        // Passing the toolbar as the title bar lets the library offset it below the transparent
        // status bar.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .titleBar(toolbar)
            .init()
    }
}
