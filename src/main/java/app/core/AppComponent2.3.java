/*
 * Fills dependencies into screens, list fragments, view holders, presenters, views and dialogs
 * through three nested levels. AppComponent2 holds app-wide glt fields. FeatureComponent is an
 * inner class that holds feature-level glt fields and reads the outer ones through
 * AppComponent2.this. ActivityInjector is built by ActivityComponentBuilder around one
 * ActivityModule and reads both levels. Each inject method hands its target, one value at a time,
 * to static injector helpers and returns that same target; most values come from calling ˏ() on a
 * field at injection time. A builder needs its module set through setModule or withModule before
 * build is called.
 */
package app.core;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.qualevik.premium.core.app.MixedListFragmentActivity;
import com.qualevik.premium.feature.debug.ui.PUGCDragonActivity;
import com.qualevik.premium.feature.detail.ui.fragment.AbsVideoDetailFragment;
import com.qualevik.premium.feature.detail.ui.viewholder.PlaybackViewHolder;
import com.qualevik.premium.feature.download.presenter.MediaDownloadPresenter;
import com.qualevik.premium.feature.follow.rcmd.ui.CardStackViewHolder;
import com.qualevik.premium.feature.homepage.ui.dialog.PrivacyPolicyDialogFragment;
import com.qualevik.premium.feature.like.ui.LikedVideosFragment;
import com.qualevik.premium.feature.location.ui.fragment.SelectLocationFragment;
import com.qualevik.premium.feature.me.activity.FillUserInfoActivity;
import com.qualevik.premium.feature.me.fragment.FollowTabFragment;
import com.qualevik.premium.feature.me.fragment.FollowersFragment;
import com.qualevik.premium.feature.me.fragment.FollowingFragment;
import com.qualevik.premium.feature.me.fragment.PostsFragment;
import com.qualevik.premium.feature.settings.activity.AccountSettingActivity;
import com.qualevik.premium.feature.share.ui.dialog.ShareVideoGuideDialogFragment;
import com.qualevik.premium.feature.timeline.ui.TimelineVideoViewHolder;
import com.qualevik.premium.feature.ugc.ui.fragment.effect.MediaEffectFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.feed.UGCFeedVideosFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.publish.VideoPublishFragment;
import com.qualevik.premium.feature.ugc.view.NewUGCGuideView;
import com.qualevik.premium.feature.ugc.view.UGCGuideView2;

public final class AppComponent2 implements AppComponent {
    /**
     * These app-level fields are read only through AppComponent2.this from the nested classes
     * below. Several of them, such as flagStoreProvider, configStoreProvider,
     * remoteConfigReaderProvider, userManagerProvider and eventReporterProvider, feed many
     * different inject methods. Changing what one of these fields yields therefore changes every
     * target listed under it.
     */
    private glt<FlagStore> flagStoreProvider;
    private glt<ConnectivityMonitor> connectivityMonitorProvider;
    private glt<DownloadStore> downloadStoreProvider;
    private glt<DownloadManager> downloadManagerProvider;
    /**
     * Read only by injectAbsVideoDetailFragment, through
     * AbsVideoDetailFragmentInjector.setPlayerController.
     */
    private glt<VideoPlayerController> videoPlayerControllerProvider;
    private glt<ConfigStore> configStoreProvider;
    private glt<RemoteConfigReader> remoteConfigReaderProvider;
    private glt<LocationProvider> locationProviderProvider;
    private glt<Downloader> downloaderProvider;
    private glt<CdnApi> cdnApiProvider;
    private glt<SyncListHelper> syncListHelperProvider;
    private glt<PreloadController> preloadControllerProvider;
    private glt<DetailRepository> detailRepositoryProvider;
    private glt<EventReporter2> eventReporterProvider;
    private glt<UserManager> userManagerProvider;
    private glt<AccountManager> accountManagerProvider;
    private glt<UgcFeedApi> ugcFeedApiProvider;
    /**
     * Feeds the UserInjector group, which injectTimelineVideoViewHolder, injectPlaybackViewHolder
     * and injectVideoCardHolder all receive.
     */
    private glt<PlaybackTracker> playbackTrackerProvider;
    private glt<AdController> adControllerProvider;
    private glt<RemoteConfig> remoteConfigProvider;
    private glt<AuthApi> authApiProvider;
    private glt<HttpClient> httpClientProvider;
    private glt<Cache> cacheProvider;

    /**
     * The inner level. Because the class is non-static, each instance is bound to one
     * AppComponent2. Its fields sit beside the outer ones, and ActivityInjector reaches them
     * through FeatureComponent.this.
     */
    final class FeatureComponent implements UserComponent {
        private glt<FeedService> feedServiceProvider;
        private glt<PlaybackController> playbackControllerProvider;
        private glt<AggregateDataSource> aggregateDataSourceProvider;
        private glt<FollowRecordStore> routeProvider;
        private glt<ListPageCache> listPageCacheProvider;
        /**
         * Holds an AdapterFactory.ExposureListener source. Its only reader here is
         * injectFollowTabFragment, as the first FollowTabMembersInjector value.
         */
        private glt<AdapterFactory.ExposureListener> builderProvider;
        private glt<CardViewHolderFactory> cardViewHolderFactoryProvider;
        private glt<VideoDetailLoader> videoDetailLoaderProvider;
        private glt<VideoInfoCallback> videoInfoCallbackProvider;
        private glt<FeedRepository> feedRepositoryProvider;
        private glt<PersonalPageState> personalPageStateProvider;
        private glt<RecommendedUserApi> recommendedUserApiProvider;
        private glt<VideoDetailLoader2> videoDetailLoader2Provider;
        private glt<CommentPresenter> commentPresenterProvider;
        private glt<EmojiRecordRepository> adProvider;
        private glt<BaseApi> baseApiProvider;
        /**
         * Typed as HttpClient. It is the first value of every CommonMembersInjector group, so
         * every holder or presenter that gets the common five starts with it.
         */
        private glt<HttpClient> eventBusProvider;
        private glt<ExposureReporter2> exposureReporterProvider;
        private glt<CardDataCallback> cardDataCallbackProvider;
        private glt<ShareHelper> shareHelperProvider;
        /**
         * Holds an AccountBinder source. It is given to FollowInjector in the timeline and
         * playback holders, to CardStackInjector.setStateStore and to
         * VideoAuthorPresenterInjector.
         */
        private glt<AccountBinder> dialogProvider;

        /**
         * Collects the ActivityModule that an ActivityInjector needs. The with- methods implement
         * the ActivityComponent.Builder interface and delegate to the set- methods, which return
         * this so calls can chain.
         */
        final class ActivityComponentBuilder implements ActivityComponent.Builder {
            /**
             * Stays null until setModule or withModule runs, and build passes it on as it stands.
             */
            private ActivityModule module;

            private ActivityComponentBuilder() {
            }

            @Override
            public ActivityComponent build() {
                // The stored module is passed to ggx.ˊ along with ActivityModule.class before any
                // injector exists. So the module-setting step has to come before build.
                ggx.ˊ(this.module, ActivityModule.class);
                // The injector keeps this one module, and every SettingsFactory.provideSettings
                // call it makes uses that module.
                return new ActivityInjector(this.module);
            }

            public ActivityComponentBuilder setModule(ActivityModule activityModule) {
                // The argument goes through ggx.ˊ first, and the value stored is the one that call
                // returns.
                this.module = ggx.ˊ(activityModule);
                return this;
            }

            @Override
            public ActivityComponent.Builder withModule(ActivityModule activityModule) {
                return setModule(activityModule);
            }

            /**
             * The ActivityFragmentModule is passed to ggx.ˊ but is not stored. Whatever is passed
             * here has no effect on the injector that build creates; only the module from
             * setModule matters.
             */
            @Deprecated
            public ActivityComponentBuilder setLegacyModule(ActivityFragmentModule activityFragmentModule) {
                ggx.ˊ(activityFragmentModule);
                return this;
            }

            /**
             * Delegates to setLegacyModule, so it also leaves the builder's stored module
             * unchanged.
             */
            @Override
            @Deprecated
            public ActivityComponent.Builder withLegacyModule(ActivityFragmentModule activityFragmentModule) {
                return setLegacyModule(activityFragmentModule);
            }
        }

        // Fills the injected members of activity-scoped screens, views and holders.
        final class ActivityInjector implements ActivityComponent {
            /**
             * The module given by the builder. It is read only as the argument to
             * SettingsFactory.provideSettings in the timeline and playback holder injections.
             */
            private final ActivityModule component;

            private ActivityInjector(ActivityModule activityModule) {
                this.component = activityModule;
            }

            /**
             * Holds the widest set of calls in this class. It runs the same CommonMembersInjector,
             * UserInjector, ConfigInjector, PlayerInjector and FollowInjector sequence as
             * injectPlaybackViewHolder, then adds one TimelineInjector value at the end. Any
             * change to the playback holder's dependencies has to be mirrored here to keep the two
             * in step.
             */
            private TimelineVideoViewHolder injectTimelineVideoViewHolder(TimelineVideoViewHolder holder) {
                // These five common calls open every holder and presenter injection that shares
                // them: the timeline, playback, aggregate card and video card holders, and the
                // follow presenter. The order is the same each time: eventBusProvider,
                // eventReporterProvider, exposureReporterProvider, flagStoreProvider,
                // syncListHelperProvider.
                CommonMembersInjector.inject(holder, FeatureComponent.this.eventBusProvider.ˏ());
                CommonMembersInjector.inject(holder, AppComponent2.this.eventReporterProvider.ˏ());
                CommonMembersInjector.inject(holder, FeatureComponent.this.exposureReporterProvider.ˏ());
                CommonMembersInjector.inject(holder, AppComponent2.this.flagStoreProvider.ˏ());
                CommonMembersInjector.inject(holder, AppComponent2.this.syncListHelperProvider.ˏ());
                // The UserInjector and ConfigInjector groups, three values each, are shared with
                // injectPlaybackViewHolder and injectVideoCardHolder.
                UserInjector.inject(holder, AppComponent2.this.userManagerProvider.ˏ());
                UserInjector.inject(holder, AppComponent2.this.playbackTrackerProvider.ˏ());
                UserInjector.inject(holder, FeatureComponent.this.personalPageStateProvider.ˏ());
                // Both the app-level configStoreProvider and remoteConfigReaderProvider, and the
                // feature-level shareHelperProvider, go to ConfigInjector.
                ConfigInjector.inject(holder, AppComponent2.this.configStoreProvider.ˏ());
                ConfigInjector.inject(holder, AppComponent2.this.remoteConfigReaderProvider.ˏ());
                ConfigInjector.inject(holder, FeatureComponent.this.shareHelperProvider.ˏ());
                // The PlayerInjector group mixes field values with per-call values. Settings come
                // from the activity module, a task starter comes from createTaskStarter, and
                // eventReporterProvider is read a second time for this injector's own member.
                PlayerInjector.inject(holder, FeatureComponent.this.videoDetailLoaderProvider.ˏ());
                // Called for each holder injected, always with the same ActivityModule this
                // injector was built with.
                PlayerInjector.inject(holder, SettingsFactory.provideSettings(this.component));
                // A new call per injection, rather than a field read. So each holder receives its
                // own result of createTaskStarter.
                PlayerInjector.inject(holder, createTaskStarter());
                PlayerInjector.inject(holder, AppComponent2.this.eventReporterProvider.ˏ());
                // The follow group reads flagStoreProvider again, after CommonMembersInjector
                // already used it. Each injector helper receives the value for its own member.
                FollowInjector.inject(holder, FeatureComponent.this.dialogProvider.ˏ());
                FollowInjector.inject(holder, FeatureComponent.this.aggregateDataSourceProvider.ˏ());
                FollowInjector.inject(holder, AppComponent2.this.flagStoreProvider.ˏ());
                // The only step that distinguishes the timeline holder from the playback holder.
                // Its value comes from createSessionLoader at injection time.
                TimelineInjector.inject(holder, createSessionLoader());
                return holder;
            }

            /**
             * Runs the same sequence as injectTimelineVideoViewHolder, but without the final
             * TimelineInjector step. It equals the video card holder injection plus the
             * PlayerInjector and FollowInjector groups.
             */
            private PlaybackViewHolder injectPlaybackViewHolder(PlaybackViewHolder playbackViewHolder) {
                CommonMembersInjector.inject(playbackViewHolder, FeatureComponent.this.eventBusProvider.ˏ());
                CommonMembersInjector.inject(playbackViewHolder, AppComponent2.this.eventReporterProvider.ˏ());
                CommonMembersInjector.inject(playbackViewHolder, FeatureComponent.this.exposureReporterProvider.ˏ());
                CommonMembersInjector.inject(playbackViewHolder, AppComponent2.this.flagStoreProvider.ˏ());
                CommonMembersInjector.inject(playbackViewHolder, AppComponent2.this.syncListHelperProvider.ˏ());
                UserInjector.inject(playbackViewHolder, AppComponent2.this.userManagerProvider.ˏ());
                UserInjector.inject(playbackViewHolder, AppComponent2.this.playbackTrackerProvider.ˏ());
                UserInjector.inject(playbackViewHolder, FeatureComponent.this.personalPageStateProvider.ˏ());
                ConfigInjector.inject(playbackViewHolder, AppComponent2.this.configStoreProvider.ˏ());
                ConfigInjector.inject(playbackViewHolder, AppComponent2.this.remoteConfigReaderProvider.ˏ());
                ConfigInjector.inject(playbackViewHolder, FeatureComponent.this.shareHelperProvider.ˏ());
                PlayerInjector.inject(playbackViewHolder, FeatureComponent.this.videoDetailLoaderProvider.ˏ());
                PlayerInjector.inject(playbackViewHolder, SettingsFactory.provideSettings(this.component));
                PlayerInjector.inject(playbackViewHolder, createTaskStarter());
                PlayerInjector.inject(playbackViewHolder, AppComponent2.this.eventReporterProvider.ˏ());
                FollowInjector.inject(playbackViewHolder, FeatureComponent.this.dialogProvider.ˏ());
                FollowInjector.inject(playbackViewHolder, FeatureComponent.this.aggregateDataSourceProvider.ˏ());
                FollowInjector.inject(playbackViewHolder, AppComponent2.this.flagStoreProvider.ˏ());
                return playbackViewHolder;
            }

            /**
             * Gets the five common values, then one aggregateDataSourceProvider value, which is
             * the same field that FollowInjector uses in the playback holders.
             */
            private AggregateCardHolder injectAggregateCardHolder(AggregateCardHolder aggregateCardHolder) {
                CommonMembersInjector.inject(aggregateCardHolder, FeatureComponent.this.eventBusProvider.ˏ());
                CommonMembersInjector.inject(aggregateCardHolder, AppComponent2.this.eventReporterProvider.ˏ());
                CommonMembersInjector.inject(aggregateCardHolder, FeatureComponent.this.exposureReporterProvider.ˏ());
                CommonMembersInjector.inject(aggregateCardHolder, AppComponent2.this.flagStoreProvider.ˏ());
                CommonMembersInjector.inject(aggregateCardHolder, AppComponent2.this.syncListHelperProvider.ˏ());
                // The single type-specific member, set after the common ones.
                AggregateCardHolderInjector.inject(aggregateCardHolder, FeatureComponent.this.aggregateDataSourceProvider.ˏ());
                return aggregateCardHolder;
            }

            /**
             * Uses four named setters in place of the common group. The card, presenter and
             * tracker come from the app level, and the state store comes from dialogProvider at
             * the feature level.
             */
            private CardStackViewHolder injectCardStackViewHolder(CardStackViewHolder cardStackViewHolder) {
                CardStackInjector.setCard(cardStackViewHolder, AppComponent2.this.syncListHelperProvider.ˏ());
                CardStackInjector.setPresenter(cardStackViewHolder, AppComponent2.this.userManagerProvider.ˏ());
                CardStackInjector.setStateStore(cardStackViewHolder, FeatureComponent.this.dialogProvider.ˏ());
                CardStackInjector.setTracker(cardStackViewHolder, AppComponent2.this.eventReporterProvider.ˏ());
                return cardStackViewHolder;
            }

            /**
             * Follows the list-fragment pattern. First comes one MixedListInjector value from
             * cardDataCallbackProvider, then six NetworkMixedListFragmentMembersInjector calls,
             * then PreloadInjector, then a type-specific step.
             */
            private PostsFragment injectPostsFragment(PostsFragment postsFragment) {
                MixedListInjector.inject(postsFragment, FeatureComponent.this.cardDataCallbackProvider.ˏ());
                // The six-call network block is identical in all seven list fragments here (posts,
                // video detail, liked, UGC feed, location, following, followers). Its order is
                // baseApi, cardViewHolderFactory, accountManager, eventReporter, syncListHelper.
                NetworkMixedListFragmentMembersInjector.inject(postsFragment, FeatureComponent.this.baseApiProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(postsFragment, FeatureComponent.this.cardViewHolderFactoryProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(postsFragment, AppComponent2.this.accountManagerProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(postsFragment, AppComponent2.this.eventReporterProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(postsFragment, AppComponent2.this.syncListHelperProvider.ˏ());
                // Only posts, video detail, liked videos and UGC feed get the preload controller.
                // The location, following and followers fragments skip this step.
                PreloadInjector.inject(postsFragment, AppComponent2.this.preloadControllerProvider.ˏ());
                // Despite the method name, the value passed is the app-level userManagerProvider
                // value.
                PostsFragmentInjector.injectPresenter(postsFragment, AppComponent2.this.userManagerProvider.ˏ());
                return postsFragment;
            }

            /**
             * Gets only two configuration values, from configStoreProvider and
             * remoteConfigReaderProvider. It takes none of the common or list groups.
             */
            private RecommendedFollowPopElement injectRecommendedFollowPopElement(RecommendedFollowPopElement recommendedFollowPopElement) {
                PairSecondaryMembersInjector.injectPreferences(recommendedFollowPopElement, AppComponent2.this.configStoreProvider.ˏ());
                PairSecondaryMembersInjector.injectSecondary(recommendedFollowPopElement, AppComponent2.this.remoteConfigReaderProvider.ˏ());
                return recommendedFollowPopElement;
            }

            /**
             * Gets the common five, then syncListHelperProvider once more for
             * FollowPresenterInjector. The same field therefore feeds two members of the
             * presenter.
             */
            private FollowPresenter injectFollowPresenter(FollowPresenter followPresenter) {
                CommonMembersInjector.inject(followPresenter, FeatureComponent.this.eventBusProvider.ˏ());
                CommonMembersInjector.inject(followPresenter, AppComponent2.this.eventReporterProvider.ˏ());
                CommonMembersInjector.inject(followPresenter, FeatureComponent.this.exposureReporterProvider.ˏ());
                CommonMembersInjector.inject(followPresenter, AppComponent2.this.flagStoreProvider.ˏ());
                CommonMembersInjector.inject(followPresenter, AppComponent2.this.syncListHelperProvider.ˏ());
                // This is the second read of syncListHelperProvider in this method; the common
                // group already took one.
                FollowPresenterInjector.inject(followPresenter, AppComponent2.this.syncListHelperProvider.ˏ());
                return followPresenter;
            }

            private MediaEffectFragment injectMediaEffectFragment(MediaEffectFragment mediaEffectFragment) {
                MediaEffectInjector.inject(mediaEffectFragment, AppComponent2.this.userManagerProvider.ˏ());
                return mediaEffectFragment;
            }

            /**
             * Gets three values and none of the shared groups: user manager, event reporter, and
             * the AccountBinder from dialogProvider.
             */
            private VideoAuthorPresenter injectVideoAuthorPresenter(VideoAuthorPresenter videoAuthorPresenter) {
                VideoAuthorPresenterInjector.inject(videoAuthorPresenter, AppComponent2.this.userManagerProvider.ˏ());
                VideoAuthorPresenterInjector.inject(videoAuthorPresenter, AppComponent2.this.eventReporterProvider.ˏ());
                VideoAuthorPresenterInjector.inject(videoAuthorPresenter, FeatureComponent.this.dialogProvider.ˏ());
                return videoAuthorPresenter;
            }

            /**
             * A list fragment with preload, followed by five named setters. Those setters take
             * flag store, remote config reader, video player controller, config store and user
             * manager, in that order.
             */
            private AbsVideoDetailFragment injectAbsVideoDetailFragment(AbsVideoDetailFragment absVideoDetailFragment) {
                MixedListInjector.inject(absVideoDetailFragment, FeatureComponent.this.cardDataCallbackProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(absVideoDetailFragment, FeatureComponent.this.baseApiProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(absVideoDetailFragment, FeatureComponent.this.cardViewHolderFactoryProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(absVideoDetailFragment, AppComponent2.this.accountManagerProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(absVideoDetailFragment, AppComponent2.this.eventReporterProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(absVideoDetailFragment, AppComponent2.this.syncListHelperProvider.ˏ());
                PreloadInjector.inject(absVideoDetailFragment, AppComponent2.this.preloadControllerProvider.ˏ());
                // The setter names do not match the value types here. What each setter receives is
                // fixed by the field read on its line, not by its name.
                AbsVideoDetailFragmentInjector.setActionListener(absVideoDetailFragment, AppComponent2.this.flagStoreProvider.ˏ());
                AbsVideoDetailFragmentInjector.setListener(absVideoDetailFragment, AppComponent2.this.remoteConfigReaderProvider.ˏ());
                AbsVideoDetailFragmentInjector.setPlayerController(absVideoDetailFragment, AppComponent2.this.videoPlayerControllerProvider.ˏ());
                AbsVideoDetailFragmentInjector.setEventListener(absVideoDetailFragment, AppComponent2.this.configStoreProvider.ˏ());
                AbsVideoDetailFragmentInjector.setCallback(absVideoDetailFragment, AppComponent2.this.userManagerProvider.ˏ());
                return absVideoDetailFragment;
            }

            /**
             * Gets the common, UserInjector and ConfigInjector groups but no player or follow
             * values. It is the smallest of the three related holder injections.
             */
            private VideoCardHolder injectVideoCardHolder(VideoCardHolder videoCardHolder) {
                CommonMembersInjector.inject(videoCardHolder, FeatureComponent.this.eventBusProvider.ˏ());
                CommonMembersInjector.inject(videoCardHolder, AppComponent2.this.eventReporterProvider.ˏ());
                CommonMembersInjector.inject(videoCardHolder, FeatureComponent.this.exposureReporterProvider.ˏ());
                CommonMembersInjector.inject(videoCardHolder, AppComponent2.this.flagStoreProvider.ˏ());
                CommonMembersInjector.inject(videoCardHolder, AppComponent2.this.syncListHelperProvider.ˏ());
                UserInjector.inject(videoCardHolder, AppComponent2.this.userManagerProvider.ˏ());
                UserInjector.inject(videoCardHolder, AppComponent2.this.playbackTrackerProvider.ˏ());
                UserInjector.inject(videoCardHolder, FeatureComponent.this.personalPageStateProvider.ˏ());
                ConfigInjector.inject(videoCardHolder, AppComponent2.this.configStoreProvider.ˏ());
                ConfigInjector.inject(videoCardHolder, AppComponent2.this.remoteConfigReaderProvider.ˏ());
                ConfigInjector.inject(videoCardHolder, FeatureComponent.this.shareHelperProvider.ˏ());
                return videoCardHolder;
            }

            /**
             * Gets a single value from cardViewHolderFactoryProvider.
             */
            private MixedListFragmentActivity injectMixedListFragmentActivity(MixedListFragmentActivity mixedListFragmentActivity) {
                MixedListFragmentActivityInjector.injectPresenter(mixedListFragmentActivity, FeatureComponent.this.cardViewHolderFactoryProvider.ˏ());
                return mixedListFragmentActivity;
            }

            /**
             * Both guide views, this one and NewUGCGuideView, get the same single remote config
             * reader value through a setter named setUploadListener.
             */
            private UGCGuideView2 injectUGCGuideView2(UGCGuideView2 uGCGuideView2) {
                UGCGuideView2Injector.setUploadListener(uGCGuideView2, AppComponent2.this.remoteConfigReaderProvider.ˏ());
                return uGCGuideView2;
            }

            /**
             * A list fragment with preload. It ends with the user manager value, passed through a
             * member injector named injectImageLoader.
             */
            private LikedVideosFragment injectLikedVideosFragment(LikedVideosFragment likedVideosFragment) {
                MixedListInjector.inject(likedVideosFragment, FeatureComponent.this.cardDataCallbackProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(likedVideosFragment, FeatureComponent.this.baseApiProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(likedVideosFragment, FeatureComponent.this.cardViewHolderFactoryProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(likedVideosFragment, AppComponent2.this.accountManagerProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(likedVideosFragment, AppComponent2.this.eventReporterProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(likedVideosFragment, AppComponent2.this.syncListHelperProvider.ˏ());
                PreloadInjector.inject(likedVideosFragment, AppComponent2.this.preloadControllerProvider.ˏ());
                // The value is userManagerProvider's, whatever the injector method is called.
                LikedVideosFragmentMembersInjector.injectImageLoader(likedVideosFragment, AppComponent2.this.userManagerProvider.ˏ());
                return likedVideosFragment;
            }

            private NewUGCGuideView injectNewUGCGuideView(NewUGCGuideView newUGCGuideView) {
                NewUGCGuideViewInjector.setUploadListener(newUGCGuideView, AppComponent2.this.remoteConfigReaderProvider.ˏ());
                return newUGCGuideView;
            }

            /**
             * Does not use the shared list groups. It gets five FollowTabMembersInjector values,
             * including the exposure listener from builderProvider and the page cache from
             * listPageCacheProvider, then a user manager presenter value.
             */
            private FollowTabFragment injectFollowTabFragment(FollowTabFragment followTabFragment) {
                FollowTabMembersInjector.inject(followTabFragment, FeatureComponent.this.builderProvider.ˏ());
                FollowTabMembersInjector.inject(followTabFragment, FeatureComponent.this.baseApiProvider.ˏ());
                FollowTabMembersInjector.inject(followTabFragment, FeatureComponent.this.listPageCacheProvider.ˏ());
                FollowTabMembersInjector.inject(followTabFragment, AppComponent2.this.eventReporterProvider.ˏ());
                FollowTabMembersInjector.inject(followTabFragment, AppComponent2.this.configStoreProvider.ˏ());
                FollowTabFragmentInjector.injectPresenter(followTabFragment, AppComponent2.this.userManagerProvider.ˏ());
                return followTabFragment;
            }

            /**
             * The longest list-fragment injection. After preload it adds three UgcFeedInjector
             * values and a UgcFeedApiInjector value.
             */
            private UGCFeedVideosFragment injectUGCFeedVideosFragment(UGCFeedVideosFragment uGCFeedVideosFragment) {
                MixedListInjector.inject(uGCFeedVideosFragment, FeatureComponent.this.cardDataCallbackProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(uGCFeedVideosFragment, FeatureComponent.this.baseApiProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(uGCFeedVideosFragment, FeatureComponent.this.cardViewHolderFactoryProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(uGCFeedVideosFragment, AppComponent2.this.accountManagerProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(uGCFeedVideosFragment, AppComponent2.this.eventReporterProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(uGCFeedVideosFragment, AppComponent2.this.syncListHelperProvider.ˏ());
                PreloadInjector.inject(uGCFeedVideosFragment, AppComponent2.this.preloadControllerProvider.ˏ());
                // The UgcFeedInjector values follow the order config store, remote config reader,
                // flag store.
                UgcFeedInjector.inject(uGCFeedVideosFragment, AppComponent2.this.configStoreProvider.ˏ());
                UgcFeedInjector.inject(uGCFeedVideosFragment, AppComponent2.this.remoteConfigReaderProvider.ˏ());
                UgcFeedInjector.inject(uGCFeedVideosFragment, AppComponent2.this.flagStoreProvider.ˏ());
                // ugcFeedApiProvider is read only here.
                UgcFeedApiInjector.inject(uGCFeedVideosFragment, AppComponent2.this.ugcFeedApiProvider.ˏ());
                return uGCFeedVideosFragment;
            }

            /**
             * Gets one value, from flagStoreProvider, through a member injector named
             * injectImageLoader.
             */
            private FillUserInfoActivity injectFillUserInfoActivity(FillUserInfoActivity fillUserInfoActivity) {
                FillUserInfoActivityInjector.injectImageLoader(fillUserInfoActivity, AppComponent2.this.flagStoreProvider.ˏ());
                return fillUserInfoActivity;
            }

            /**
             * First EventReporterInjector receives the event reporter, which it also gives to the
             * share guide dialog. Then the dialog's own injector takes the config store and a card
             * view holder factory value.
             */
            private PrivacyPolicyDialogFragment injectPrivacyPolicyDialogFragment(PrivacyPolicyDialogFragment privacyPolicyDialogFragment) {
                EventReporterInjector.inject(privacyPolicyDialogFragment, AppComponent2.this.eventReporterProvider.ˏ());
                PrivacyPolicyDialogFragmentMembersInjector.injectPreferences(privacyPolicyDialogFragment, AppComponent2.this.configStoreProvider.ˏ());
                PrivacyPolicyDialogFragmentMembersInjector.injectNavigator(privacyPolicyDialogFragment, FeatureComponent.this.cardViewHolderFactoryProvider.ˏ());
                return privacyPolicyDialogFragment;
            }

            /**
             * Mixes one per-call value, from createTaskStarter, with two field values. All three
             * go through the same overloaded injectDependency.
             */
            private ShareVideoGuideDialogFragment injectShareVideoGuideDialogFragment(ShareVideoGuideDialogFragment shareVideoGuideDialogFragment) {
                EventReporterInjector.inject(shareVideoGuideDialogFragment, AppComponent2.this.eventReporterProvider.ˏ());
                // A separate createTaskStarter result for this dialog, just as for each player
                // holder.
                ShareVideoGuideDialogFragmentInjector.injectDependency(shareVideoGuideDialogFragment, createTaskStarter());
                ShareVideoGuideDialogFragmentInjector.injectDependency(shareVideoGuideDialogFragment, AppComponent2.this.remoteConfigReaderProvider.ˏ());
                ShareVideoGuideDialogFragmentInjector.injectDependency(shareVideoGuideDialogFragment, AppComponent2.this.userManagerProvider.ˏ());
                return shareVideoGuideDialogFragment;
            }

            /**
             * Three setters receive the flag store, remote config reader and user manager values.
             */
            private VideoPublishFragment injectVideoPublishFragment(VideoPublishFragment videoPublishFragment) {
                VideoPublishFragmentInjector.setPublishHelper(videoPublishFragment, AppComponent2.this.flagStoreProvider.ˏ());
                VideoPublishFragmentInjector.setPublishListener(videoPublishFragment, AppComponent2.this.remoteConfigReaderProvider.ˏ());
                VideoPublishFragmentInjector.setPublishState(videoPublishFragment, AppComponent2.this.userManagerProvider.ˏ());
                return videoPublishFragment;
            }

            /**
             * Gets only the user manager value.
             */
            private AccountSettingActivity injectAccountSettingActivity(AccountSettingActivity accountSettingActivity) {
                AccountSettingActivityInjector.injectDependency(accountSettingActivity, AppComponent2.this.userManagerProvider.ˏ());
                return accountSettingActivity;
            }

            /**
             * Receives eight values through one overloaded inject method. Six are app-level
             * fields, one is the result of a createEventSink call, and the last is the ad
             * controller. No other method reads downloadStoreProvider, remoteConfigProvider or
             * adControllerProvider.
             */
            private MediaDownloadPresenter injectMediaDownloadPresenter(MediaDownloadPresenter mediaDownloadPresenter) {
                MediaDownloadPresenterInjector.inject(mediaDownloadPresenter, AppComponent2.this.flagStoreProvider.ˏ());
                MediaDownloadPresenterInjector.inject(mediaDownloadPresenter, AppComponent2.this.userManagerProvider.ˏ());
                MediaDownloadPresenterInjector.inject(mediaDownloadPresenter, AppComponent2.this.remoteConfigReaderProvider.ˏ());
                MediaDownloadPresenterInjector.inject(mediaDownloadPresenter, AppComponent2.this.configStoreProvider.ˏ());
                MediaDownloadPresenterInjector.inject(mediaDownloadPresenter, AppComponent2.this.downloadStoreProvider.ˏ());
                MediaDownloadPresenterInjector.inject(mediaDownloadPresenter, AppComponent2.this.remoteConfigProvider.ˏ());
                // The only value here not read from a field. It is created at injection time by
                // createEventSink.
                MediaDownloadPresenterInjector.inject(mediaDownloadPresenter, createEventSink());
                MediaDownloadPresenterInjector.inject(mediaDownloadPresenter, AppComponent2.this.adControllerProvider.ˏ());
                return mediaDownloadPresenter;
            }

            /**
             * A list fragment without preload. It ends with one location value.
             */
            private SelectLocationFragment injectSelectLocationFragment(SelectLocationFragment selectLocationFragment) {
                MixedListInjector.inject(selectLocationFragment, FeatureComponent.this.cardDataCallbackProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(selectLocationFragment, FeatureComponent.this.baseApiProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(selectLocationFragment, FeatureComponent.this.cardViewHolderFactoryProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(selectLocationFragment, AppComponent2.this.accountManagerProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(selectLocationFragment, AppComponent2.this.eventReporterProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(selectLocationFragment, AppComponent2.this.syncListHelperProvider.ˏ());
                // locationProviderProvider is read only here.
                SelectLocationFragmentMembersInjector.injectLocation(selectLocationFragment, AppComponent2.this.locationProviderProvider.ˏ());
                return selectLocationFragment;
            }

            /**
             * Reads configStoreProvider twice, once for DragonActivityInjector and once for
             * PUGCDragonActivityInjector. It also reads cdnApiProvider, which no other method
             * uses.
             */
            private PUGCDragonActivity injectPUGCDragonActivity(PUGCDragonActivity pUGCDragonActivity) {
                DragonActivityInjector.injectBillingManager(pUGCDragonActivity, AppComponent2.this.configStoreProvider.ˏ());
                DragonActivityInjector.injectRouter(pUGCDragonActivity, AppComponent2.this.userManagerProvider.ˏ());
                // The second configStoreProvider read in this method, for a different injector's
                // member.
                PUGCDragonActivityInjector.setEventListener(pUGCDragonActivity, AppComponent2.this.configStoreProvider.ˏ());
                PUGCDragonActivityInjector.setListener(pUGCDragonActivity, AppComponent2.this.remoteConfigReaderProvider.ˏ());
                PUGCDragonActivityInjector.setActionListener(pUGCDragonActivity, AppComponent2.this.flagStoreProvider.ˏ());
                // Passed through a setter named setConfig, although the value comes from
                // cdnApiProvider.
                PUGCDragonActivityInjector.setConfig(pUGCDragonActivity, AppComponent2.this.cdnApiProvider.ˏ());
                return pUGCDragonActivity;
            }

            /**
             * Gets one config store value.
             */
            private PrivacyPolicyPopElement injectPrivacyPolicyPopElement(PrivacyPolicyPopElement privacyPolicyPopElement) {
                ProgressMembersInjector.injectPreferences(privacyPolicyPopElement, AppComponent2.this.configStoreProvider.ˏ());
                return privacyPolicyPopElement;
            }

            /**
             * A list fragment without preload. It ends with one user manager value.
             */
            private FollowingFragment injectFollowingFragment(FollowingFragment followingFragment) {
                MixedListInjector.inject(followingFragment, FeatureComponent.this.cardDataCallbackProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(followingFragment, FeatureComponent.this.baseApiProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(followingFragment, FeatureComponent.this.cardViewHolderFactoryProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(followingFragment, AppComponent2.this.accountManagerProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(followingFragment, AppComponent2.this.eventReporterProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(followingFragment, AppComponent2.this.syncListHelperProvider.ˏ());
                FollowingFragmentInjector.injectPresenter(followingFragment, AppComponent2.this.userManagerProvider.ˏ());
                return followingFragment;
            }

            /**
             * A list fragment without preload. It ends with three values: config store, user
             * manager and connectivity monitor.
             */
            private FollowersFragment injectFollowersFragment(FollowersFragment followersFragment) {
                MixedListInjector.inject(followersFragment, FeatureComponent.this.cardDataCallbackProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(followersFragment, FeatureComponent.this.baseApiProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(followersFragment, FeatureComponent.this.cardViewHolderFactoryProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(followersFragment, AppComponent2.this.accountManagerProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(followersFragment, AppComponent2.this.eventReporterProvider.ˏ());
                NetworkMixedListFragmentMembersInjector.inject(followersFragment, AppComponent2.this.syncListHelperProvider.ˏ());
                FollowersFragmentInjector.injectAnalytics(followersFragment, AppComponent2.this.configStoreProvider.ˏ());
                FollowersFragmentInjector.injectPresenter(followersFragment, AppComponent2.this.userManagerProvider.ˏ());
                // connectivityMonitorProvider is read only here, and it goes to a member injector
                // named injectConfigStore.
                FollowersFragmentInjector.injectConfigStore(followersFragment, AppComponent2.this.connectivityMonitorProvider.ˏ());
                return followersFragment;
            }
        }
    }
}
