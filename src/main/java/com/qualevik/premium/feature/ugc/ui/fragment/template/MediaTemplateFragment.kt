/*
 * Lists template categories as tabs over a pager and plays the selected template's preview video
 * in an ExoPlayer. onCreate injects dependencies, builds the player and starts observing the
 * selected template. onViewCreated binds the views and loads the categories, building one
 * TemplateItemListFragment per category for the pager and tabs. Each template selection hides the
 * loading dialog, posts the template's effects and caption text on EventBus and plays its video
 * unless the page is paused. The selection also reveals the next button, shows a one-time guide
 * and publishes the template's category id. Tapping the player toggles playback, and a finished
 * video is prepared again from the current selection.
 */
package com.qualevik.premium.feature.ugc.ui.fragment.template

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.tabs.TabLayout
import com.miterix.view.CommonViewPager
import com.qualevik.premium.core.ui.widget.QMUIPopup
import com.qualevik.premium.feature.ugc.data.NvAsset
import com.qualevik.premium.feature.ugc.entity.PostTpl
import com.qualevik.premium.feature.ugc.ui.fragment.BaseVideoWorkPageFragment
import com.alvatix.premium.app.PhoenixApplication
import com.alvatix.util.ProductionEnv

import javax.inject.Inject

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import app.core.AssetListHolder
import app.core.CodecSelectorManager
import app.core.ConfigStore
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import app.core.DimensionUtil
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.MediaItem
import app.core.FragmentStateAdapterCompat
import app.core.MediaSource
import androidx.lifecycle.Observer
import app.core.PopupMenuFactory
import app.core.PostTplEvents
import app.core.PublishReporter
import app.core.SelectionManager
import app.core.ServiceLocator
import app.core.VideoDetailMapper
import com.google.android.exoplayer2.SimpleExoPlayer
import app.core.ViewUtils
import app.core.ViewVisibility
import app.core.onViewClick

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

/**
 * A page of BaseVideoWorkPageFragment whose inherited controller decides whether the page is
 * current and handles navigation.
 */
class MediaTemplateFragment : BaseVideoWorkPageFragment() {
    @Inject
    lateinit var mTemplateDataSource: MediaSource

    @Inject
    lateinit var mLocalConfig: ConfigStore

    /**
     * Uses setter injection and may be null; it is only read when the player opens a data source,
     * through requireNotNull.
     */
    @set:Inject
    var dataSourceFactory: DataSource.Factory? = null

    @BindView(com.vstatus.premium.R.id.tab_container)
    lateinit var mTabLayout: TabLayout

    @BindView(com.vstatus.premium.R.id.view_pager)
    lateinit var mViewPager: CommonViewPager

    @BindView(com.vstatus.premium.R.id.play_btn)
    lateinit var mPlayBtn: ImageView

    @BindView(com.vstatus.premium.R.id.description)
    lateinit var mDescriptionTv: TextView

    @BindView(com.vstatus.premium.R.id.player_container)
    lateinit var mAspectRatioLayout: AspectRatioFrameLayout

    @BindView(com.vstatus.premium.R.id.player_view)
    lateinit var mPlayerView: PlayerView

    @BindView(com.brarofen.base.R.id.tab_no_network_tips_view)
    lateinit var networkErrorView: View

    @BindView(com.brarofen.base.R.id.retry_btn)
    lateinit var retryBtn: View

    @BindView(com.vstatus.premium.R.id.container_layout)
    lateinit var mContentView: View
    /**
     * Stays null until setupToolbar runs, so every use goes through a safe call.
     */
    private var nextButton: TextView? = null

    private var player: SimpleExoPlayer? = null
    private var loadingDialog: AlertDialog? = null
    @Inject
    lateinit var bandwidthMeter: BandwidthMeter
    /**
     * True between onPause and onResume; templateObserver checks it so that a selection made while
     * paused does not start the video.
     */
    private var paused: Boolean = false
    private var pagerAdapter: CategoryPagerAdapter? = null
    private var guidePopup: QMUIPopup? = null

    /**
     * This same list instance is handed to CategoryPagerAdapter, so the list index, the page
     * position and the tab index all match; loadCategories clears it and refills it on each
     * successful fetch.
     */
    private var categoryFragments: MutableList<TemplateItemListFragment> = mutableListOf()

    override fun getPageName(): String = "media.template"

    override fun getLayoutId(): Int = com.vstatus.premium.R.layout.fragment_media_template

    override fun hasToolbar(): Boolean = true

    override fun setupToolbar(toolbar: Toolbar) {
        super.setupToolbar(toolbar)

        val inflater = LayoutInflater.from(activity)
        // Inflated with no parent, so the root's XML layout params are dropped and the params
        // below are used instead.
        val nextView = inflater.inflate(com.vstatus.premium.R.layout.toolbar_content_select_next, null) as TextView
        nextButton = nextView
        val params = Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        toolbar.addView(nextView, params)
        // Pauses the preview before opening the next tab, so the video does not keep playing
        // behind it.
        addSubscription(nextButton?.onViewClick {
            controller?.openMediaTab(true, false, 2)
            pausePlayback()
            PublishReporter.reportSelectTemplateNext()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as Injector).inject(this)
        // Relies on injection having run just before, because mTemplateDataSource is lateinit;
        // observing with the fragment as owner stops delivery once it is destroyed.
        mTemplateDataSource.selectedTemplate.observe(this, templateObserver)
        // The player is built before any view exists and is attached to mPlayerView only in
        // bindTemplateVideo.
        initPlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        setupViews()
        mPlayerView.useController = false
        mPlayerView.setUseArtwork(false)
        loadCategories()
    }

    private fun initPlayer() {
        // Guard that keeps a single player per fragment instance.
        if (player == null) {
            player = SimpleExoPlayer.Builder(requireContext()).setTrackSelector(DefaultTrackSelector(
                    requireContext(), AdaptiveTrackSelection.Factory())).build()
            // With repeat off the video reaches STATE_ENDED, which the listener below,
            // togglePlayback and resumePlayback all depend on.
            player?.setRepeatMode(Player.REPEAT_MODE_OFF)

            player?.addListener(object : Player.EventListener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    // At the end the play button appears; tapping it goes through togglePlayback
                    // to resumePlayback, which prepares the video again.
                    if (playbackState == com.google.android.exoplayer2.Player.STATE_ENDED) {
                        mPlayBtn?.let {
                            ViewUtils.setVisible(it, true)
                        }
                    }
                }
            })
        }
    }

    private fun setupViews() {
        nextButton?.let { ViewVisibility.setVisible(it, false) }
        mAspectRatioLayout.setOnClickListener { togglePlayback() }
        retryBtn.setOnClickListener {
            ViewVisibility.setVisible(networkErrorView, false)
            ViewVisibility.setVisible(mContentView, true)
            loadCategories()
        }
        // Swiping is off, so pages change only through tab selection, including tabs chosen by
        // TabCategoryEvent.
        mViewPager.setScrollEnabled(false)
        mViewPager.addOnPageChangeListener(pageChangeListener)
        // Tabs are generated from the pager adapter, so they exist only after setupCategoryTabs
        // sets it; their custom views are applied there for that reason.
        mTabLayout.setupWithViewPager(mViewPager)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TemplateItemListFragment.TabCategoryEvent) {
        // The event's index must be below the tab count for a tab to be found.
        val tabAt = mTabLayout.getTabAt(event.tabIndex)
        mTabLayout.selectTab(tabAt)
    }

    fun setupCategoryTabs() {
        val adapter = CategoryPagerAdapter(categoryFragments,
                childFragmentManager)
        pagerAdapter = adapter
        // A limit equal to the page count keeps every category page alive; with 4 categories, all
        // 4 stay created while any one is shown.
        mViewPager.setOffscreenPageLimit(categoryFragments.size)
        mViewPager.setAdapter(pagerAdapter)

        val count = mTabLayout.tabCount
        // Tab 0 starts bold because the pager opens at position 0, and onPageSelected restyles the
        // tabs afterwards.
        for (i in 0 until count) {
            val tab = mTabLayout.getTabAt(i)
            tab?.let {
                it.setCustomView(createTabView(i))
                val tabView = it.customView as? TextView
                tabView?.typeface = Typeface.defaultFromStyle(if (i == 0) Typeface.BOLD else Typeface.NORMAL)
            }
        }
    }

    fun createTabView(position: Int): View {
        val tabView = LayoutInflater.from(context).inflate(com.vstatus.premium.R.layout.template_category_tab_item, null) as TextView
        // The tab count equals the adapter count, which is categoryFragments.size, so the position
        // is always in range here.
        tabView.setText(categoryFragments[position].categoryName)
        return tabView
    }

    private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            // update tab style
            val count = mTabLayout.tabCount
            for (i in 0 until count) {
                val tab = mTabLayout.getTabAt(i)
                val tabView = tab?.customView as? TextView
                // Only the selected tab is bold; selecting position 2 makes tab 2 bold and all the
                // others normal.
                tabView?.typeface = Typeface.defaultFromStyle(if (position == i) Typeface.BOLD else Typeface.NORMAL)
            }
            refreshCategory(position)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    private fun refreshCategory(position: Int) {
        // Ignores positions past the end of the current list.
        if (position >= categoryFragments.size) {
            return
        }
        categoryFragments[position].checkVisiblePercentage()
    }

    override fun onResume() {
        super.onResume()
        paused = false
        // resumePlayback itself returns early unless the controller reports this page as current.
        resumePlayback()
    }

    override fun onPause() {
        super.onPause()
        paused = true
        pausePlayback()
    }

    override fun onDestroy() {
        super.onDestroy()
        mTemplateDataSource.selectedTemplate.removeObserver(templateObserver)
        releasePlayer()
        guidePopup?.dismiss()
        hideLoading()
        // Removes the sticky asset list posted by templateObserver, so later subscribers do not
        // receive this page's effects.
        EventBus.getDefault().removeStickyEvent(AssetListHolder::class.java)
        SelectionManager.getInstance().reset()
    }

    private fun togglePlayback() {
        // Resumes when playback is not requested, or when the video has ended even though
        // playWhenReady is still true, which restarts it; otherwise it pauses.
        if (player?.getPlayWhenReady() != true || player?.getPlaybackState() == Player.STATE_ENDED) {
            resumePlayback()
        } else {
            pausePlayback()
        }
    }

    private fun bindTemplateVideo() {
        val templateCount = mTemplateDataSource.mediaCount
        // A count of exactly 1 uses the singular string; any other count, including 0, is
        // formatted into the plural one.
        val description = if (templateCount == 1) {
            requireContext().resources
                    .getString(com.brarofen.base.R.string.template_description_tip_danshu)
        } else {
            requireContext().resources
                    .getString(com.brarofen.base.R.string.template_description_tip, templateCount)
        }
        mDescriptionTv.setText(description)

        val data = mTemplateDataSource.selectedTemplate.value

        // Reports a template that has no case video, with its identifying fields; if this call
        // returns, url below is null and no video is prepared.
        if (data?.case_video == null) {
            ProductionEnv.throwExceptForDebugging(Exception("The template info is invalid. " +
                    "[id=" + data?.id + ",name=" + data?.name + ",categoryId=" + data?.categroy_id
                    + ",categoryName=" + data?.categroy_name + ",video=" + data?.case_video
                    + ']'))
        }
        // case_video becomes video info, and CodecSelectorManager picks a format using the
        // bandwidth meter; that format's playUrl is used, and a null at any step leaves url null.
        val url = data?.let {
            it.case_video?.let { video ->
                VideoDetailMapper.toVideoInfo(video)?.let { info ->
                    val format = CodecSelectorManager.selectFormat(info, bandwidthMeter)
                    format?.playUrl
                }
            }
        }

        url?.let {
            // The injected factory is read each time a data source is created; it is set by
            // injection in onCreate.
            val videoSource = ProgressiveMediaSource.Factory(object : DataSource.Factory {
                override fun createDataSource(): DataSource {
                    // requireNotNull throws IllegalArgumentException if the field was never set.
                    return requireNotNull(dataSourceFactory).createDataSource()
                }
            })
            player?.prepare(videoSource.createMediaSource(MediaItem.fromUri(Uri.parse(url))))
            // If the player still reports the ended state after prepare, it is rewound to the
            // start.
            if (player?.getPlaybackState() == Player.STATE_ENDED) {
                player?.seekTo(0L)
            }
            mPlayerView.player = player
            player?.setPlayWhenReady(true)
        }
        // The play button is hidden even when no url was found.
        ViewVisibility.setVisible(mPlayBtn, false)
    }

    private fun resumePlayback() {
        if (controller?.isCurrentPage(this) != true) {
            return
        }

        // An ended video is prepared again from the selected template, not just unpaused.
        if (player?.getPlaybackState() == Player.STATE_ENDED) {
            bindTemplateVideo()
        } else {
            player?.setPlayWhenReady(true)
        }
        ViewVisibility.setVisible(mPlayBtn, false)
    }

    private fun pausePlayback() {
        player?.setPlayWhenReady(false)
        ViewVisibility.setVisible(mPlayBtn, true)
    }

    private fun releasePlayer() {
        player?.setPlayWhenReady(false)
        player?.stop()
        player?.release()
    }

    private fun showLoading(cancelable: Boolean,
                            onCancelListener: DialogInterface.OnCancelListener?) {
        // The dialog is created only once, so the cancelable flag and cancel listener from the
        // first call stay in effect for every later show.
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog(requireContext()).apply {
                isIndeterminate = true
                setMessage(getString(com.brarofen.base.R.string.loading))
                setCanceledOnTouchOutside(false)
                setCancelable(cancelable)
                setOnCancelListener(onCancelListener)
            }
        }
        loadingDialog?.show()
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
    }

    private fun loadCategories() {
        // Cancelling the loading dialog triggers the controller's navigation click.
        showLoading(true) {
            controller?.onNavigationClick()
        }
        // Results are handled on the main thread, because they modify views and fragments; on
        // success the dialog stays open until templateObserver or an error hides it.
        addSubscription(mTemplateDataSource.fetchCategories(0, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ categories ->
                    categoryFragments.clear()
                    // Each category's index is passed to its fragment and matches its page
                    // position.
                    categories.forEachIndexed { index, category ->
                        categoryFragments.add(TemplateItemListFragment.newInstance(category,
                                index))
                    }
                    setupCategoryTabs()
                }, {
                    // On failure the error view replaces the content, and the retry button
                    // reverses this and loads again.
                    ViewVisibility.setVisible(networkErrorView, true); ViewVisibility.setVisible(mContentView, false); hideLoading() }))
    }

    /**
     * Reacts to each selected-template change from mTemplateDataSource and is removed in
     * onDestroy.
     */
    private val templateObserver = object : Observer<PostTpl> {
        override fun onChanged(currentTemplate: PostTpl?) {
            // Hides the dialog before the null check, so even a null template ends the loading
            // state.
            hideLoading()
            currentTemplate ?: return
            // The template's effects are the ones the effect page offers.
            EventBus.getDefault().postSticky(AssetListHolder(NvAsset.of(currentTemplate.effect)))
            // The shop keeps the template's caption text, which its work starts with.
            EventBus.getDefault().post(PostTplEvents.ClearEvent())
            // Posts the content of the first text entry, or null when there is no text list or it
            // is empty.
            EventBus.getDefault().post(PostTplEvents.TextEvent(currentTemplate.text?.firstOrNull()?.content))

            // While paused, binding is skipped and the page waits for onResume.
            if (!paused) {
                bindTemplateVideo()
            }
            nextButton?.let { ViewVisibility.setVisible(it, true) }
            showGuide()
            // publish the category of the selected template
            mTemplateDataSource.selectedCategoryId.value = currentTemplate.categroy_id

            // Reports the selection with the template's ids, names, caption and word counts, and
            // its effect names and count.
            PublishReporter.reportTemplateEvent("Publish", "click_template",
                    currentTemplate.id, currentTemplate.name, currentTemplate.categroy_id,
                    currentTemplate.categroy_name, currentTemplate.captionCount(),
                    currentTemplate.wordsTotalCount(), currentTemplate.getEffectNameList(),
                    currentTemplate.effectCount)
        }
    }

    private fun showGuide() {
        // The guide is shown at most once, because the flag below is stored as soon as it is
        // shown.
        if (mLocalConfig.getBoolean2("KEY_SHOW_TEMPLATE_GUIDE", false)) {
            return
        }

        // The x offset is half of the screen width minus 268dp, negated; on a 1080px screen at
        // density 3, 268dp is 804px, giving -(1080-804)/2 = -138. The y offset is -10dp.
        guidePopup = PopupMenuFactory.builder(requireActivity()).layout(com.vstatus.premium.R.layout.window_template_guide)
                .xOffset(-(DimensionUtil.getScreenWidth(PhoenixApplication.getAppContext())
                        - DimensionUtil.dpToPx(requireContext(), 2 * 67 + 134)) / 2)
                .yOffset(-DimensionUtil.dpToPx(requireContext(), 10))
                .onClick({ guidePopup?.dismiss() }, com.vstatus.premium.R.id.close)
                .build(requireActivity())
        guidePopup?.getContainerLayout()?.setBackgroundResource(com.vstatus.premium.R.color.transparent)
        // The popup is anchored to the pager.
        guidePopup?.show(mViewPager)

        mLocalConfig.putBoolean2("KEY_SHOW_TEMPLATE_GUIDE", true)
        PublishReporter.reportPublishTemplateGuideExposure()
    }

    /**
     * Returns the prebuilt fragment instances from the shared list instead of creating new ones,
     * so getCount and getItem follow that list's current contents.
     */
    class CategoryPagerAdapter(private val fragments: List<TemplateItemListFragment>,
                               fm: FragmentManager) : FragmentStateAdapterCompat(fm) {

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }

    /**
     * The service from ServiceLocator is cast to this type in onCreate; a service of any other
     * type fails that cast with ClassCastException.
     */
    interface Injector {
        fun inject(fragment: MediaTemplateFragment)
    }

    companion object {
        /**
         * Takes no arguments, since everything the page needs comes from injection and the data
         * source.
         */
        fun newInstance(): MediaTemplateFragment {
            return MediaTemplateFragment()
        }
    }
}
