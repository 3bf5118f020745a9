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
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Application-level component holding the providers shared by every feature. FeatureComponent and
 * ActivityInjector are non-static inner classes, so each one belongs to one AppComponent2 instance
 * and reads these fields through AppComponent2.this.
 */
public final class AppComponent2 implements AppComponent {
    private Provider<FlagStore> flagStoreProvider;
    private Provider<ConnectivityMonitor> connectivityMonitorProvider;
    private Provider<DownloadStore> downloadStoreProvider;
    private Provider<DownloadManager> downloadManagerProvider;
    private Provider<VideoPlayerController> videoPlayerControllerProvider;
    private Provider<ConfigStore> configStoreProvider;
    private Provider<RemoteConfigReader> remoteConfigReaderProvider;
    private Provider<LocationProvider> locationProviderProvider;
    private Provider<Downloader> downloaderProvider;
    private Provider<CdnApi> cdnApiProvider;
    private Provider<SyncListHelper> syncListHelperProvider;
    private Provider<PreloadController> preloadControllerProvider;
    private Provider<DetailRepository> detailRepositoryProvider;
    private Provider<EventReporter2> eventReporterProvider;
    private Provider<UserManager> userManagerProvider;
    private Provider<AccountManager> accountManagerProvider;
    private Provider<UgcFeedApi> ugcFeedApiProvider;
    private Provider<PlaybackTracker> playbackTrackerProvider;
    private Provider<AdController> adControllerProvider;
    private Provider<RemoteConfig> remoteConfigProvider;
    private Provider<AuthApi> authApiProvider;
    private Provider<HttpClient> httpClientProvider;
    private Provider<Cache> cacheProvider;

    /**
     * Holds the providers one level below the application. ActivityInjector reads them as
     * FeatureComponent.this, so an injector always pairs with one FeatureComponent and, through
     * it, one AppComponent2.
     */
    final class FeatureComponent implements UserComponent {
        private Provider<FeedService> feedServiceProvider;
        private Provider<PlaybackController> playbackControllerProvider;
        private Provider<AggregateDataSource> aggregateDataSourceProvider;
        /**
         * Holds a FollowRecordStore provider whatever the field name says. The methods below never
         * read it.
         */
        private Provider<FollowRecordStore> routeProvider;
        private Provider<ListPageCache> listPageCacheProvider;
        /**
         * Holds an AdapterFactory.ExposureListener provider. FollowTabFragment is the only target
         * that receives it.
         */
        private Provider<AdapterFactory.ExposureListener> builderProvider;
        private Provider<CardViewHolderFactory> cardViewHolderFactoryProvider;
        private Provider<VideoDetailLoader> videoDetailLoaderProvider;
        private Provider<VideoInfoCallback> videoInfoCallbackProvider;
        private Provider<FeedRepository> feedRepositoryProvider;
        private Provider<PersonalPageState> personalPageStateProvider;
        private Provider<RecommendedUserApi> recommendedUserApiProvider;
        private Provider<VideoDetailLoader2> videoDetailLoader2Provider;
        private Provider<CommentPresenter> commentPresenterProvider;
        /**
         * Holds an EmojiRecordRepository provider. The methods below never read it.
         */
        private Provider<EmojiRecordRepository> adProvider;
        private Provider<BaseApi> baseApiProvider;
        /**
         * Holds an HttpClient provider. Every CommonMembersInjector group passes its value first,
         * so moving or retyping this field affects all holders and presenters that use that group.
         */
        private Provider<HttpClient> eventBusProvider;
        private Provider<ExposureReporter2> exposureReporterProvider;
        private Provider<CardDataCallback> cardDataCallbackProvider;
        private Provider<ShareHelper> shareHelperProvider;
        /**
         * Holds an AccountBinder provider. Its value goes to the Follow group of the video
         * holders, to CardStackInjector.setStateStore and to VideoAuthorPresenterInjector.
         */
        private Provider<AccountBinder> dialogProvider;

        /**
         * Collects the single ActivityModule that every ActivityInjector needs. Configure one
         * builder per build() call, because the module set on it is what the injector keeps.
         */
        final class ActivityComponentBuilder implements ActivityComponent.Builder {
            private ActivityModule module;

            /**
             * The constructor is private, so only code inside AppComponent2 can create a builder.
             */
            private ActivityComponentBuilder() {
            }

            @Override
            public ActivityComponent build() {
                // build() expects setModule or withModule to have run first. Otherwise this.module
                // is still null when it reaches Preconditions.checkBuilderRequirement together with the expected class.
                Preconditions.checkBuilderRequirement(this.module, ActivityModule.class);
                // The module is handed to the injector as is. A second build() on the same builder
                // gives a new injector sharing the same module object.
                return new ActivityInjector(this.module);
            }

            public ActivityComponentBuilder setModule(ActivityModule activityModule) {
                // The field stores whatever Preconditions.checkNotNull returns for the argument. A later call replaces
                // the earlier module.
                this.module = Preconditions.checkNotNull(activityModule);
                return this;
            }

            @Override
            public ActivityComponent.Builder withModule(ActivityModule activityModule) {
                // Delegates so that both the interface method and the concrete setter go through
                // the same store step.
                return setModule(activityModule);
            }

            @Deprecated
            public ActivityComponentBuilder setLegacyModule(ActivityFragmentModule activityFragmentModule) {
                // The argument goes only to Preconditions.checkNotNull and is never kept. build() depends solely on the
                // ActivityModule given to setModule or withModule.
                Preconditions.checkNotNull(activityFragmentModule);
                return this;
            }

            @Override
            @Deprecated
            public ActivityComponent.Builder withLegacyModule(ActivityFragmentModule activityFragmentModule) {
                return setLegacyModule(activityFragmentModule);
            }
        }

        // Fills the injected members of activity-scoped screens, views and holders.
        final class ActivityInjector implements ActivityComponent {
            /**
             * The ActivityModule from the builder. Each injection that needs settings calls
             * SettingsFactory.provideSettings on it again instead of reading a provider field.
             */
            private final ActivityModule component;

            /**
             * Gets everything PlaybackViewHolder gets, in the same group order (Common, User,
             * Config, Player, Follow), plus one TimelineInjector value. Keep the two methods in
             * step when a group changes. Returns the instance it received.
             */
            private TimelineVideoViewHolder injectTimelineVideoViewHolder(TimelineVideoViewHolder holder) {
                // The five Common values are the same set, in the same order, that
                // PlaybackViewHolder, AggregateCardHolder, FollowPresenter and VideoCardHolder
                // receive.
                CommonMembersInjector.inject(holder, FeatureComponent.this.eventBusProvider.get());
                CommonMembersInjector.inject(holder, AppComponent2.this.eventReporterProvider.get());
                CommonMembersInjector.inject(holder, FeatureComponent.this.exposureReporterProvider.get());
                CommonMembersInjector.inject(holder, AppComponent2.this.flagStoreProvider.get());
                CommonMembersInjector.inject(holder, AppComponent2.this.syncListHelperProvider.get());
                UserInjector.inject(holder, AppComponent2.this.userManagerProvider.get());
                UserInjector.inject(holder, AppComponent2.this.playbackTrackerProvider.get());
                UserInjector.inject(holder, FeatureComponent.this.personalPageStateProvider.get());
                ConfigInjector.inject(holder, AppComponent2.this.configStoreProvider.get());
                ConfigInjector.inject(holder, AppComponent2.this.remoteConfigReaderProvider.get());
                ConfigInjector.inject(holder, FeatureComponent.this.shareHelperProvider.get());
                PlayerInjector.inject(holder, FeatureComponent.this.videoDetailLoaderProvider.get());
                // Settings, the task starter and the session loader come from calls made here
                // rather than from a provider field. Each injection evaluates them again.
                PlayerInjector.inject(holder, SettingsFactory.provideSettings(this.component));
                PlayerInjector.inject(holder, createTaskStarter());
                // The EventReporter2 provider is read a second time for the Player group. Each
                // read is a separate provider call, so whether both members share one object
                // depends on that provider.
                PlayerInjector.inject(holder, AppComponent2.this.eventReporterProvider.get());
                FollowInjector.inject(holder, FeatureComponent.this.dialogProvider.get());
                FollowInjector.inject(holder, FeatureComponent.this.aggregateDataSourceProvider.get());
                // FlagStore is read again for the Follow group after the Common group. As above,
                // it is a separate provider call.
                FollowInjector.inject(holder, AppComponent2.this.flagStoreProvider.get());
                TimelineInjector.inject(holder, createSessionLoader());
                return holder;
            }

            /**
             * The holder without the TimelineInjector step. Otherwise it mirrors
             * injectTimelineVideoViewHolder line for line.
             */
            private PlaybackViewHolder injectPlaybackViewHolder(PlaybackViewHolder playbackViewHolder) {
                CommonMembersInjector.inject(playbackViewHolder, FeatureComponent.this.eventBusProvider.get());
                CommonMembersInjector.inject(playbackViewHolder, AppComponent2.this.eventReporterProvider.get());
                CommonMembersInjector.inject(playbackViewHolder, FeatureComponent.this.exposureReporterProvider.get());
                CommonMembersInjector.inject(playbackViewHolder, AppComponent2.this.flagStoreProvider.get());
                CommonMembersInjector.inject(playbackViewHolder, AppComponent2.this.syncListHelperProvider.get());
                UserInjector.inject(playbackViewHolder, AppComponent2.this.userManagerProvider.get());
                UserInjector.inject(playbackViewHolder, AppComponent2.this.playbackTrackerProvider.get());
                UserInjector.inject(playbackViewHolder, FeatureComponent.this.personalPageStateProvider.get());
                ConfigInjector.inject(playbackViewHolder, AppComponent2.this.configStoreProvider.get());
                ConfigInjector.inject(playbackViewHolder, AppComponent2.this.remoteConfigReaderProvider.get());
                ConfigInjector.inject(playbackViewHolder, FeatureComponent.this.shareHelperProvider.get());
                PlayerInjector.inject(playbackViewHolder, FeatureComponent.this.videoDetailLoaderProvider.get());
                PlayerInjector.inject(playbackViewHolder, SettingsFactory.provideSettings(this.component));
                PlayerInjector.inject(playbackViewHolder, createTaskStarter());
                PlayerInjector.inject(playbackViewHolder, AppComponent2.this.eventReporterProvider.get());
                FollowInjector.inject(playbackViewHolder, FeatureComponent.this.dialogProvider.get());
                FollowInjector.inject(playbackViewHolder, FeatureComponent.this.aggregateDataSourceProvider.get());
                FollowInjector.inject(playbackViewHolder, AppComponent2.this.flagStoreProvider.get());
                return playbackViewHolder;
            }

            /**
             * Only the Common group plus the aggregate data source. No User, Config, Player or
             * Follow values are set.
             */
            private AggregateCardHolder injectAggregateCardHolder(AggregateCardHolder aggregateCardHolder) {
                CommonMembersInjector.inject(aggregateCardHolder, FeatureComponent.this.eventBusProvider.get());
                CommonMembersInjector.inject(aggregateCardHolder, AppComponent2.this.eventReporterProvider.get());
                CommonMembersInjector.inject(aggregateCardHolder, FeatureComponent.this.exposureReporterProvider.get());
                CommonMembersInjector.inject(aggregateCardHolder, AppComponent2.this.flagStoreProvider.get());
                CommonMembersInjector.inject(aggregateCardHolder, AppComponent2.this.syncListHelperProvider.get());
                AggregateCardHolderInjector.inject(aggregateCardHolder, FeatureComponent.this.aggregateDataSourceProvider.get());
                return aggregateCardHolder;
            }

            /**
             * Unlike the other holders, this one receives no Common group. It gets exactly four
             * values through named setters.
             */
            private CardStackViewHolder injectCardStackViewHolder(CardStackViewHolder cardStackViewHolder) {
                CardStackInjector.setCard(cardStackViewHolder, AppComponent2.this.syncListHelperProvider.get());
                CardStackInjector.setPresenter(cardStackViewHolder, AppComponent2.this.userManagerProvider.get());
                CardStackInjector.setStateStore(cardStackViewHolder, FeatureComponent.this.dialogProvider.get());
                CardStackInjector.setTracker(cardStackViewHolder, AppComponent2.this.eventReporterProvider.get());
                return cardStackViewHolder;
            }

            /**
             * Shared list-fragment sequence: one MixedList value, then six NetworkMixedList
             * values, then PreloadInjector, then the fragment's own members. LikedVideos,
             * AbsVideoDetail and UGCFeedVideos follow the same sequence.
             */
            private PostsFragment injectPostsFragment(PostsFragment postsFragment) {
                MixedListInjector.inject(postsFragment, FeatureComponent.this.cardDataCallbackProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(postsFragment, FeatureComponent.this.baseApiProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(postsFragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(postsFragment, AppComponent2.this.accountManagerProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(postsFragment, AppComponent2.this.eventReporterProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(postsFragment, AppComponent2.this.syncListHelperProvider.get());
                PreloadInjector.inject(postsFragment, AppComponent2.this.preloadControllerProvider.get());
                // The value passed to injectPresenter is the UserManager.
                PostsFragmentInjector.injectPresenter(postsFragment, AppComponent2.this.userManagerProvider.get());
                return postsFragment;
            }

            private RecommendedFollowPopElement injectRecommendedFollowPopElement(RecommendedFollowPopElement recommendedFollowPopElement) {
                // Takes only the ConfigStore and the RemoteConfigReader, the same pair most
                // single-purpose views here use.
                PairSecondaryMembersInjector.injectPreferences(recommendedFollowPopElement, AppComponent2.this.configStoreProvider.get());
                PairSecondaryMembersInjector.injectSecondary(recommendedFollowPopElement, AppComponent2.this.remoteConfigReaderProvider.get());
                return recommendedFollowPopElement;
            }

            private FollowPresenter injectFollowPresenter(FollowPresenter followPresenter) {
                CommonMembersInjector.inject(followPresenter, FeatureComponent.this.eventBusProvider.get());
                CommonMembersInjector.inject(followPresenter, AppComponent2.this.eventReporterProvider.get());
                CommonMembersInjector.inject(followPresenter, FeatureComponent.this.exposureReporterProvider.get());
                CommonMembersInjector.inject(followPresenter, AppComponent2.this.flagStoreProvider.get());
                CommonMembersInjector.inject(followPresenter, AppComponent2.this.syncListHelperProvider.get());
                // The SyncListHelper provider is read twice: once in the Common group and again
                // for FollowPresenterInjector.
                FollowPresenterInjector.inject(followPresenter, AppComponent2.this.syncListHelperProvider.get());
                return followPresenter;
            }

            private MediaEffectFragment injectMediaEffectFragment(MediaEffectFragment mediaEffectFragment) {
                MediaEffectInjector.inject(mediaEffectFragment, AppComponent2.this.userManagerProvider.get());
                return mediaEffectFragment;
            }

            private VideoAuthorPresenter injectVideoAuthorPresenter(VideoAuthorPresenter videoAuthorPresenter) {
                VideoAuthorPresenterInjector.inject(videoAuthorPresenter, AppComponent2.this.userManagerProvider.get());
                VideoAuthorPresenterInjector.inject(videoAuthorPresenter, AppComponent2.this.eventReporterProvider.get());
                VideoAuthorPresenterInjector.inject(videoAuthorPresenter, FeatureComponent.this.dialogProvider.get());
                return videoAuthorPresenter;
            }

            /**
             * Also runs the shared list-fragment sequence, preload included. The five setters that
             * follow receive, in order, FlagStore, RemoteConfigReader, VideoPlayerController,
             * ConfigStore and UserManager.
             */
            private AbsVideoDetailFragment injectAbsVideoDetailFragment(AbsVideoDetailFragment absVideoDetailFragment) {
                MixedListInjector.inject(absVideoDetailFragment, FeatureComponent.this.cardDataCallbackProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(absVideoDetailFragment, FeatureComponent.this.baseApiProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(absVideoDetailFragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(absVideoDetailFragment, AppComponent2.this.accountManagerProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(absVideoDetailFragment, AppComponent2.this.eventReporterProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(absVideoDetailFragment, AppComponent2.this.syncListHelperProvider.get());
                PreloadInjector.inject(absVideoDetailFragment, AppComponent2.this.preloadControllerProvider.get());
                AbsVideoDetailFragmentInjector.setActionListener(absVideoDetailFragment, AppComponent2.this.flagStoreProvider.get());
                AbsVideoDetailFragmentInjector.setListener(absVideoDetailFragment, AppComponent2.this.remoteConfigReaderProvider.get());
                // This fragment is the only target given the VideoPlayerController.
                AbsVideoDetailFragmentInjector.setPlayerController(absVideoDetailFragment, AppComponent2.this.videoPlayerControllerProvider.get());
                AbsVideoDetailFragmentInjector.setEventListener(absVideoDetailFragment, AppComponent2.this.configStoreProvider.get());
                AbsVideoDetailFragmentInjector.setCallback(absVideoDetailFragment, AppComponent2.this.userManagerProvider.get());
                return absVideoDetailFragment;
            }

            /**
             * Same first three groups as the playback holders (Common, User, Config). It stops
             * before the Player and Follow groups, so it needs neither the ActivityModule nor a
             * task starter.
             */
            private VideoCardHolder injectVideoCardHolder(VideoCardHolder videoCardHolder) {
                CommonMembersInjector.inject(videoCardHolder, FeatureComponent.this.eventBusProvider.get());
                CommonMembersInjector.inject(videoCardHolder, AppComponent2.this.eventReporterProvider.get());
                CommonMembersInjector.inject(videoCardHolder, FeatureComponent.this.exposureReporterProvider.get());
                CommonMembersInjector.inject(videoCardHolder, AppComponent2.this.flagStoreProvider.get());
                CommonMembersInjector.inject(videoCardHolder, AppComponent2.this.syncListHelperProvider.get());
                UserInjector.inject(videoCardHolder, AppComponent2.this.userManagerProvider.get());
                UserInjector.inject(videoCardHolder, AppComponent2.this.playbackTrackerProvider.get());
                UserInjector.inject(videoCardHolder, FeatureComponent.this.personalPageStateProvider.get());
                ConfigInjector.inject(videoCardHolder, AppComponent2.this.configStoreProvider.get());
                ConfigInjector.inject(videoCardHolder, AppComponent2.this.remoteConfigReaderProvider.get());
                ConfigInjector.inject(videoCardHolder, FeatureComponent.this.shareHelperProvider.get());
                return videoCardHolder;
            }

            private MixedListFragmentActivity injectMixedListFragmentActivity(MixedListFragmentActivity mixedListFragmentActivity) {
                // The CardViewHolderFactory is what injectPresenter receives.
                MixedListFragmentActivityInjector.injectPresenter(mixedListFragmentActivity, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                return mixedListFragmentActivity;
            }

            private UGCGuideView2 injectUGCGuideView2(UGCGuideView2 uGCGuideView2) {
                UGCGuideView2Injector.setUploadListener(uGCGuideView2, AppComponent2.this.remoteConfigReaderProvider.get());
                return uGCGuideView2;
            }

            private LikedVideosFragment injectLikedVideosFragment(LikedVideosFragment likedVideosFragment) {
                MixedListInjector.inject(likedVideosFragment, FeatureComponent.this.cardDataCallbackProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(likedVideosFragment, FeatureComponent.this.baseApiProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(likedVideosFragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(likedVideosFragment, AppComponent2.this.accountManagerProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(likedVideosFragment, AppComponent2.this.eventReporterProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(likedVideosFragment, AppComponent2.this.syncListHelperProvider.get());
                PreloadInjector.inject(likedVideosFragment, AppComponent2.this.preloadControllerProvider.get());
                // injectImageLoader receives the UserManager.
                LikedVideosFragmentMembersInjector.injectImageLoader(likedVideosFragment, AppComponent2.this.userManagerProvider.get());
                return likedVideosFragment;
            }

            private NewUGCGuideView injectNewUGCGuideView(NewUGCGuideView newUGCGuideView) {
                NewUGCGuideViewInjector.setUploadListener(newUGCGuideView, AppComponent2.this.remoteConfigReaderProvider.get());
                return newUGCGuideView;
            }

            private FollowTabFragment injectFollowTabFragment(FollowTabFragment followTabFragment) {
                // Does not use the shared list-fragment sequence. FollowTabMembersInjector takes
                // its own five values, starting with the ExposureListener provider.
                FollowTabMembersInjector.inject(followTabFragment, FeatureComponent.this.builderProvider.get());
                FollowTabMembersInjector.inject(followTabFragment, FeatureComponent.this.baseApiProvider.get());
                FollowTabMembersInjector.inject(followTabFragment, FeatureComponent.this.listPageCacheProvider.get());
                FollowTabMembersInjector.inject(followTabFragment, AppComponent2.this.eventReporterProvider.get());
                FollowTabMembersInjector.inject(followTabFragment, AppComponent2.this.configStoreProvider.get());
                FollowTabFragmentInjector.injectPresenter(followTabFragment, AppComponent2.this.userManagerProvider.get());
                return followTabFragment;
            }

            private UGCFeedVideosFragment injectUGCFeedVideosFragment(UGCFeedVideosFragment uGCFeedVideosFragment) {
                MixedListInjector.inject(uGCFeedVideosFragment, FeatureComponent.this.cardDataCallbackProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(uGCFeedVideosFragment, FeatureComponent.this.baseApiProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(uGCFeedVideosFragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(uGCFeedVideosFragment, AppComponent2.this.accountManagerProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(uGCFeedVideosFragment, AppComponent2.this.eventReporterProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(uGCFeedVideosFragment, AppComponent2.this.syncListHelperProvider.get());
                // Runs the shared list-fragment sequence with preload, then three config values
                // and finally the UgcFeedApi, which no other target receives.
                PreloadInjector.inject(uGCFeedVideosFragment, AppComponent2.this.preloadControllerProvider.get());
                UgcFeedInjector.inject(uGCFeedVideosFragment, AppComponent2.this.configStoreProvider.get());
                UgcFeedInjector.inject(uGCFeedVideosFragment, AppComponent2.this.remoteConfigReaderProvider.get());
                UgcFeedInjector.inject(uGCFeedVideosFragment, AppComponent2.this.flagStoreProvider.get());
                UgcFeedApiInjector.inject(uGCFeedVideosFragment, AppComponent2.this.ugcFeedApiProvider.get());
                return uGCFeedVideosFragment;
            }

            private FillUserInfoActivity injectFillUserInfoActivity(FillUserInfoActivity fillUserInfoActivity) {
                // injectImageLoader receives the FlagStore.
                FillUserInfoActivityInjector.injectImageLoader(fillUserInfoActivity, AppComponent2.this.flagStoreProvider.get());
                return fillUserInfoActivity;
            }

            private PrivacyPolicyDialogFragment injectPrivacyPolicyDialogFragment(PrivacyPolicyDialogFragment privacyPolicyDialogFragment) {
                EventReporterInjector.inject(privacyPolicyDialogFragment, AppComponent2.this.eventReporterProvider.get());
                PrivacyPolicyDialogFragmentMembersInjector.injectPreferences(privacyPolicyDialogFragment, AppComponent2.this.configStoreProvider.get());
                // The navigator slot receives the CardViewHolderFactory.
                PrivacyPolicyDialogFragmentMembersInjector.injectNavigator(privacyPolicyDialogFragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                return privacyPolicyDialogFragment;
            }

            private ShareVideoGuideDialogFragment injectShareVideoGuideDialogFragment(ShareVideoGuideDialogFragment shareVideoGuideDialogFragment) {
                EventReporterInjector.inject(shareVideoGuideDialogFragment, AppComponent2.this.eventReporterProvider.get());
                // The task starter comes from the same call the playback holders use, made again
                // for this fragment.
                ShareVideoGuideDialogFragmentInjector.injectDependency(shareVideoGuideDialogFragment, createTaskStarter());
                ShareVideoGuideDialogFragmentInjector.injectDependency(shareVideoGuideDialogFragment, AppComponent2.this.remoteConfigReaderProvider.get());
                ShareVideoGuideDialogFragmentInjector.injectDependency(shareVideoGuideDialogFragment, AppComponent2.this.userManagerProvider.get());
                return shareVideoGuideDialogFragment;
            }

            private VideoPublishFragment injectVideoPublishFragment(VideoPublishFragment videoPublishFragment) {
                VideoPublishFragmentInjector.setPublishHelper(videoPublishFragment, AppComponent2.this.flagStoreProvider.get());
                VideoPublishFragmentInjector.setPublishListener(videoPublishFragment, AppComponent2.this.remoteConfigReaderProvider.get());
                VideoPublishFragmentInjector.setPublishState(videoPublishFragment, AppComponent2.this.userManagerProvider.get());
                return videoPublishFragment;
            }

            private AccountSettingActivity injectAccountSettingActivity(AccountSettingActivity accountSettingActivity) {
                AccountSettingActivityInjector.injectDependency(accountSettingActivity, AppComponent2.this.userManagerProvider.get());
                return accountSettingActivity;
            }

            /**
             * Takes eight values. Seven come from AppComponent2 providers; the event sink comes
             * from a call made here. The order is the order of the
             * MediaDownloadPresenterInjector.inject calls.
             */
            private MediaDownloadPresenter injectMediaDownloadPresenter(MediaDownloadPresenter mediaDownloadPresenter) {
                MediaDownloadPresenterInjector.inject(mediaDownloadPresenter, AppComponent2.this.flagStoreProvider.get());
                MediaDownloadPresenterInjector.inject(mediaDownloadPresenter, AppComponent2.this.userManagerProvider.get());
                MediaDownloadPresenterInjector.inject(mediaDownloadPresenter, AppComponent2.this.remoteConfigReaderProvider.get());
                MediaDownloadPresenterInjector.inject(mediaDownloadPresenter, AppComponent2.this.configStoreProvider.get());
                MediaDownloadPresenterInjector.inject(mediaDownloadPresenter, AppComponent2.this.downloadStoreProvider.get());
                MediaDownloadPresenterInjector.inject(mediaDownloadPresenter, AppComponent2.this.remoteConfigProvider.get());
                // The event sink is produced per injection rather than read from a provider field.
                MediaDownloadPresenterInjector.inject(mediaDownloadPresenter, createEventSink());
                MediaDownloadPresenterInjector.inject(mediaDownloadPresenter, AppComponent2.this.adControllerProvider.get());
                return mediaDownloadPresenter;
            }

            /**
             * Runs the shared list-fragment sequence without the PreloadInjector step, then the
             * location provider. FollowingFragment and FollowersFragment skip preloading the same
             * way.
             */
            private SelectLocationFragment injectSelectLocationFragment(SelectLocationFragment selectLocationFragment) {
                MixedListInjector.inject(selectLocationFragment, FeatureComponent.this.cardDataCallbackProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(selectLocationFragment, FeatureComponent.this.baseApiProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(selectLocationFragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(selectLocationFragment, AppComponent2.this.accountManagerProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(selectLocationFragment, AppComponent2.this.eventReporterProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(selectLocationFragment, AppComponent2.this.syncListHelperProvider.get());
                SelectLocationFragmentMembersInjector.injectLocation(selectLocationFragment, AppComponent2.this.locationProviderProvider.get());
                return selectLocationFragment;
            }

            private PUGCDragonActivity injectPUGCDragonActivity(PUGCDragonActivity pUGCDragonActivity) {
                // The ConfigStore provider is read twice, once by DragonActivityInjector and once
                // by PUGCDragonActivityInjector.setEventListener.
                DragonActivityInjector.injectBillingManager(pUGCDragonActivity, AppComponent2.this.configStoreProvider.get());
                DragonActivityInjector.injectRouter(pUGCDragonActivity, AppComponent2.this.userManagerProvider.get());
                PUGCDragonActivityInjector.setEventListener(pUGCDragonActivity, AppComponent2.this.configStoreProvider.get());
                PUGCDragonActivityInjector.setListener(pUGCDragonActivity, AppComponent2.this.remoteConfigReaderProvider.get());
                PUGCDragonActivityInjector.setActionListener(pUGCDragonActivity, AppComponent2.this.flagStoreProvider.get());
                // This activity is the only target given the CdnApi.
                PUGCDragonActivityInjector.setConfig(pUGCDragonActivity, AppComponent2.this.cdnApiProvider.get());
                return pUGCDragonActivity;
            }

            private PrivacyPolicyPopElement injectPrivacyPolicyPopElement(PrivacyPolicyPopElement privacyPolicyPopElement) {
                // Gets only the ConfigStore.
                ProgressMembersInjector.injectPreferences(privacyPolicyPopElement, AppComponent2.this.configStoreProvider.get());
                return privacyPolicyPopElement;
            }

            /**
             * List-fragment sequence without preload, then the UserManager through
             * injectPresenter.
             */
            private FollowingFragment injectFollowingFragment(FollowingFragment followingFragment) {
                MixedListInjector.inject(followingFragment, FeatureComponent.this.cardDataCallbackProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(followingFragment, FeatureComponent.this.baseApiProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(followingFragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(followingFragment, AppComponent2.this.accountManagerProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(followingFragment, AppComponent2.this.eventReporterProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(followingFragment, AppComponent2.this.syncListHelperProvider.get());
                FollowingFragmentInjector.injectPresenter(followingFragment, AppComponent2.this.userManagerProvider.get());
                return followingFragment;
            }

            /**
             * List-fragment sequence without preload, then ConfigStore, UserManager and
             * ConnectivityMonitor. injectConfigStore receives the ConnectivityMonitor, not the
             * ConfigStore.
             */
            private FollowersFragment injectFollowersFragment(FollowersFragment followersFragment) {
                MixedListInjector.inject(followersFragment, FeatureComponent.this.cardDataCallbackProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(followersFragment, FeatureComponent.this.baseApiProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(followersFragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(followersFragment, AppComponent2.this.accountManagerProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(followersFragment, AppComponent2.this.eventReporterProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(followersFragment, AppComponent2.this.syncListHelperProvider.get());
                FollowersFragmentInjector.injectAnalytics(followersFragment, AppComponent2.this.configStoreProvider.get());
                FollowersFragmentInjector.injectPresenter(followersFragment, AppComponent2.this.userManagerProvider.get());
                FollowersFragmentInjector.injectConfigStore(followersFragment, AppComponent2.this.connectivityMonitorProvider.get());
                return followersFragment;
            }
        }
    }
}
