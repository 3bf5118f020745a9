package app.core;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.qualevik.feedback.activity.BaseFeedbackActivity;
import com.qualevik.feedback.fragment.ArticleFragment;
import com.qualevik.feedback.fragment.ConfigListFragment;
import com.qualevik.feedback.fragment.FeedbackHomeFragment;
import com.qualevik.feedback.fragment.HelpCenterFragment;
import com.qualevik.feedback.fragment.SearchArticleFragment;
import com.qualevik.premium.core.IFilterVideoPool;
import com.qualevik.premium.core.data.AppDatabase;
import com.qualevik.premium.feature.download.log.DownloaderLogger;
import com.qualevik.premium.feature.download.ui.fragment.VideoDownloadPopupFragment;
import com.qualevik.premium.feature.me.fragment.UGCPostsFragment;
import com.qualevik.premium.feature.samecity.pupop.SameCitiesPopupWindow;
import com.qualevik.premium.feature.ugc.ChangingContractHelper;
import com.qualevik.premium.feature.ugc.UGCHelper;
import com.qualevik.premium.log.utm_source.IUTMChannel;
import com.alvatix.player_guide.IPlayerGuide;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * App-wide component holding one provider field per dependency. FeatureComponent is an inner class
 * and reads these fields through DaggerAppComponent.this, so every feature component built from
 * one instance uses that instance's provider objects rather than its own copies.
 */
public final class DaggerAppComponent implements AppComponent {
    private Provider<VideoPlayerController> videoPlayerControllerProvider;
    private Provider<AdCache> adCacheProvider;
    private Provider<PlayerLoadControl> playerLoadControlProvider;
    private Provider<HttpClient> httpClientProvider;
    private Provider<AuthApi> authApiProvider;
    private Provider<ConfigStore> configStoreProvider;
    private Provider<AppDatabase> appDatabaseProvider;
    private Provider<IFilterVideoPool> filterVideoPoolProvider;
    private Provider<DownloadStore> downloadStoreProvider;
    private Provider<DownloadScheduler> downloadSchedulerProvider;
    private Provider<IPlayerGuide> playerGuideProvider;
    private Provider<NotificationCenter> notificationCenterProvider;
    private Provider<AccountManager> accountManagerProvider;
    private Provider<EventReporter> eventReporterProvider;
    private Provider<ApiService> apiServiceProvider;
    private Provider<PlaybackApi> playbackApiProvider;
    private Provider<FlagStore> flagStoreProvider;
    private Provider<RemoteConfigReader> remoteConfigReaderProvider;
    private Provider<StreamDataFactory> streamDataFactoryProvider;
    private Provider<UploadQueue> uploadQueueProvider;
    private Provider<UploadService> uploadServiceProvider;
    private Provider<UserManager> userManagerProvider;
    private Provider<IUTMChannel> utmChannelProvider;
    private Provider<FeedbackApi> feedbackApiProvider;
    private Provider<DownloadPathResolver> downloadPathResolverProvider;
    private Provider<FeedbackPresenter> feedbackPresenterProvider;
    private Provider<FeedbackDatabase> feedbackDatabaseProvider;
    private Provider<HttpClient> apiHttpClientProvider;
    private Provider<CityLocator> cityLocatorProvider;
    private Provider<DeviceInfo> deviceInfoProvider;
    private Provider<ThumbnailLoader> thumbnailLoaderProvider;
    private Provider<FeedbackConfigRepository> feedbackConfigRepositoryProvider;
    private Provider<UploadManager> uploadManagerProvider;
    private Provider<PostRepository> postRepositoryProvider;
    private Provider<DraftStore> draftStoreProvider;
    private Provider<Cache> cacheProvider;
    private Provider<StreamLoader.Factory> streamLoaderFactoryProvider;
    private Provider<ContentReporter> contentReporterProvider;
    private Provider<DownloadNotifier> downloadNotifierProvider;
    private Provider<PreferenceStore> preferenceStoreProvider;
    private Provider<TopicRepository> topicRepositoryProvider;
    private Provider<LocationService> locationServiceProvider;
    private Provider<CardStyleConfig> cardStyleConfigProvider;
    private Provider<PublishManager> publishManagerProvider;
    private Provider<CommentApi> commentApiProvider;
    private Provider<ExploreService> exploreServiceProvider;
    private Provider<MusicService> musicServiceProvider;
    private Provider<ExploreCache> exploreCacheProvider;
    private Provider<FeedbackUploader> feedbackUploaderProvider;
    private Provider<VideoDownloader> videoDownloaderProvider;
    private Provider<PlayerConfig> playerConfigProvider;
    private Provider<TopicService> topicServiceProvider;
    private Provider<HistoryStore> historyStoreProvider;
    private Provider<FeedbackSession> feedbackSessionProvider;
    private Provider<PreloadController> preloadControllerProvider;

    /**
     * Non-static inner class, so each FeatureComponent is tied to one DaggerAppComponent. In
     * initialize it reads the outer provider fields once, at construction time, so those fields
     * must already be assigned before a FeatureComponent is created.
     */
    final class FeatureComponent implements UserComponent {
        private Provider<PersonalPageState> personalPageStateProvider;
        private Provider<UploadApi> uploadApiProvider;
        private Provider<LocalRepository> localRepositoryProvider;
        private Provider<RecommendationConfig> recommendationConfigProvider;
        private Provider<AggregateDataSource> aggregateDataSourceProvider;
        private Provider<FeedService> feedServiceProvider;
        private Provider<TopicApi> topicApiProvider;
        private Provider<MusicDataSourceImpl> musicDataSourceImplProvider;
        private Provider<UploadTaskSource> uploadTaskSourceProvider;
        private Provider<TopicSearchApi> topicSearchApiProvider;
        private Provider<MusicDataSource> musicDataSourceProvider;
        private Provider<SameCityStore> sameCityStoreProvider;
        private Provider<PlaybackController> playbackControllerProvider;
        private Provider<SameCityApi> sameCityApiProvider;
        private Provider<SameCityFeedSource> sameCityFeedSourceProvider;

        /**
         * Each call to getActivityComponentBuilder returns a fresh builder, so module state set on
         * one builder never leaks into another activity component.
         */
        final class ActivityComponentBuilder implements ActivityComponent.Builder {
            private ActivityModule activityModule;

            private ActivityComponentBuilder() {}

            @Override
            public ActivityComponent.Builder activityModule(ActivityModule activityModule) {
                return withActivityModule(activityModule);
            }

            @Override
            @Deprecated
            public ActivityComponent.Builder playerTrackingModule(PlayerTrackingModule module) {
                return withPlayerTrackingModule(module);
            }

            // The module is only null-checked; nothing from it is kept.
            @Deprecated
            public FeatureComponent.ActivityComponentBuilder withPlayerTrackingModule(PlayerTrackingModule module) {
                Preconditions.checkNotNull(module);
                return this;
            }

            /**
             * Rejects null at once, so a bad argument fails here rather than at build().
             */
            public FeatureComponent.ActivityComponentBuilder withActivityModule(ActivityModule activityModule) {
                this.activityModule = Preconditions.checkNotNull(activityModule);
                return this;
            }

            /**
             * activityModule is the only required input. build() checks it before constructing, so
             * calling build() without withActivityModule or activityModule does not produce a
             * component.
             */
            @Override
            public ActivityComponent build() {
                Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
                return new ActivityComponentImpl(activityModule);
            }
        }
        private Provider<HttpClient> userHttpClientProvider;
        private Provider<ListRecommendedUserApi> recommendedUserApiProvider;
        private Provider<SameCityRepository> sameCityRepositoryProvider;
        private Provider<SameCityPresenter> sameCityPresenterProvider;
        private Provider<UserProfileRepository> userProfileRepositoryProvider;
        private Provider<ListPageCache> listPageCacheProvider;
        private Provider<TopicEndpoint> topicEndpointProvider;
        private Provider<DownloadRecordSource> downloadRecordSourceProvider;
        private Provider<CityApi> cityApiProvider;
        private Provider<MessageApi> messageApiProvider;
        private Provider<MessageRepository> messageRepositoryProvider;
        private Provider<BaseApi> baseApiProvider;
        private Provider<CityRepository> cityRepositoryProvider;
        private Provider<PlayRecordStore> playRecordStoreProvider;
        private Provider<RecommendedUserRepository> recommendedUserRepositoryProvider;
        private Provider<MessageCenter> messageCenterProvider;
        private Provider<RecommendLogger> recommendLoggerProvider;
        private Provider<LikeApi> likeApiProvider;
        private Provider<CardAdapter.Builder> cardAdapterBuilderProvider;
        private Provider<CardViewHolderFactory> cardViewHolderFactoryProvider;
        private Provider<UserProfileApi> userProfileApiProvider;
        private Provider<EmojiPanelModel> emojiPanelModelProvider;
        private Provider<LikeRepository> likeRepositoryProvider;
        private Provider<ReplyApi> replyApiProvider;
        private Provider<PublishCoordinator> publishCoordinatorProvider;
        private Provider<ReplyRepository> replyRepositoryProvider;
        private Provider<UgcPostApi> ugcPostApiProvider;
        private Provider<VideoCardRegistry> videoCardRegistryProvider;
        private Provider<PostPublisher> postPublisherProvider;
        private Provider<FollowApi> followApiProvider;
        private Provider<PublishTaskQueue> publishTaskQueueProvider;
        private Provider<FollowRepository> followRepositoryProvider;
        private Provider<PublishController> publishControllerProvider;
        private Provider<MusicRepository> musicRepositoryProvider;
        private Provider<EmojiApi> emojiApiProvider;
        private Provider<EmojiRepository> emojiRepositoryProvider;
        private Provider<DownloadStatusTracker> downloadStatusTrackerProvider;
        private Provider<MusicLibrary> musicLibraryProvider;

        /**
         * Construction does all provider wiring eagerly. No dependency object is requested during
         * this step; only the provider graph is assembled.
         */
        private FeatureComponent(UserNetworkModule userNetworkModule, UserLogger userLogger, UserStateModule userStateModule, UserRouteModule userRouteModule, UserLogger extraUserLogger) {
            initialize(userNetworkModule, userLogger, userStateModule, userRouteModule, extraUserLogger);
        }

        /**
         * Order matters. Each factory receives the current value of a provider field, so a
         * provider must be assigned before any later line passes it on. Moving a line above the
         * one that assigns its input would hand that factory a null provider. For example,
         * userHttpClientProvider must follow playbackControllerProvider. It must also precede the
         * many API providers built from it.
         */
        private void initialize(UserNetworkModule userNetworkModule, UserLogger userLogger, UserStateModule userStateModule, UserRouteModule userRouteModule, UserLogger extraUserLogger) {
            // Built first because userHttpClientProvider, on the next line, takes it as an input.
            playbackControllerProvider = DoubleCheck.provider(PlaybackControllerFactory.create(userNetworkModule));
            // The shared HTTP client for this component. Recommendation, feed, topic, music,
            // same-city, city, post, upload, emoji, reply, follow, message, like and profile APIs
            // are all built from it. It also depends on the outer userManager, accountManager and
            // remoteConfigReader providers, so those must be set on the outer component first.
            userHttpClientProvider = DoubleCheck.provider(UserHttpClientFactory.create(userNetworkModule, DaggerAppComponent.this.userManagerProvider, DaggerAppComponent.this.accountManagerProvider, playbackControllerProvider, DaggerAppComponent.this.remoteConfigReaderProvider));
            recommendedUserApiProvider = DoubleCheck.provider(RecommendedUserFactory.create(userStateModule, userHttpClientProvider));
            recommendedUserRepositoryProvider = DoubleCheck.provider(RecommendedUserRepositoryFactory.create(userStateModule, recommendedUserApiProvider));
            // recommendationConfigProvider is reused by aggregateDataSource, sameCityFeedSource,
            // publishController and recommendLogger. It has to stay above all four.
            recommendationConfigProvider = DoubleCheck.provider(RecommendationConfigFactory.create(userNetworkModule, userHttpClientProvider));
            // Needs both recommendedUserRepositoryProvider and recommendationConfigProvider, so it
            // can only come after lines 180 and 181.
            aggregateDataSourceProvider = DoubleCheck.provider(AggregateDataSourceFactory.create(userNetworkModule, recommendedUserRepositoryProvider, recommendationConfigProvider, DaggerAppComponent.this.preferenceStoreProvider));
            feedServiceProvider = DoubleCheck.provider(FeedServiceFactory.create(userNetworkModule, userHttpClientProvider));
            listPageCacheProvider = DoubleCheck.provider(ListPageCacheFactory.create(userNetworkModule));
            topicEndpointProvider = DoubleCheck.provider(TopicEndpointFactory.create(userStateModule, userHttpClientProvider));
            topicApiProvider = DoubleCheck.provider(TopicApiFactory.create(userStateModule, topicEndpointProvider));
            musicDataSourceImplProvider = DoubleCheck.provider(MusicDataSourceImplFactory.create(userStateModule, userHttpClientProvider));
            musicDataSourceProvider = DoubleCheck.provider(MusicDataSourceFactory.create(userStateModule, musicDataSourceImplProvider));
            // The same-city chain runs in three steps: store and API on lines 189 and 190, then
            // the feed source, then the repository that combines store and feed. baseApiProvider
            // and sameCityPresenterProvider both read the finished repository.
            sameCityStoreProvider = DoubleCheck.provider(SameCityStoreFactory.create(userStateModule, DaggerAppComponent.this.locationServiceProvider));
            sameCityApiProvider = DoubleCheck.provider(SameCityApiFactory.create(userStateModule, userHttpClientProvider));
            sameCityFeedSourceProvider = DoubleCheck.provider(SameCityFeedFactory.create(userStateModule, sameCityApiProvider, recommendationConfigProvider, DaggerAppComponent.this.userManagerProvider));
            sameCityRepositoryProvider = DoubleCheck.provider(SameCityRepositoryFactory.create(userStateModule, sameCityStoreProvider, sameCityFeedSourceProvider));
            // The widest fan-in in this method. It takes seven providers assigned above: feed
            // service, list page cache, aggregate data source, topic API, recommended user
            // repository, music data source and same-city repository. Any of them moved below this
            // line would reach BaseApiFactory as null.
            baseApiProvider = DoubleCheck.provider(BaseApiFactory.create(userStateModule, feedServiceProvider, listPageCacheProvider, aggregateDataSourceProvider, topicApiProvider, recommendedUserRepositoryProvider, musicDataSourceProvider, sameCityRepositoryProvider));
            cardViewHolderFactoryProvider = DoubleCheck.provider(CardViewHolderFactoryFactory.create(userNetworkModule, userHttpClientProvider, DaggerAppComponent.this.flagStoreProvider));
            userProfileApiProvider = DoubleCheck.provider(UserProfileApiFactory.create(userNetworkModule, userHttpClientProvider));
            musicRepositoryProvider = DoubleCheck.provider(MusicRepositoryFactory.create(userStateModule, DaggerAppComponent.this.userManagerProvider, DaggerAppComponent.this.musicServiceProvider));
            musicLibraryProvider = DoubleCheck.provider(MusicLibraryFactory.create(userStateModule, musicRepositoryProvider));
            // localRepositoryProvider and playRecordStoreProvider both read the outer
            // appDatabaseProvider, so both share whatever database instance that provider yields.
            localRepositoryProvider = DoubleCheck.provider(LocalRepositoryFactory.create(userStateModule, DaggerAppComponent.this.appDatabaseProvider));
            downloadRecordSourceProvider = DoubleCheck.provider(DownloadRecordSourceFactory.create(userStateModule, localRepositoryProvider));
            cityApiProvider = DoubleCheck.provider(CityApiFactory.create(userStateModule, userHttpClientProvider));
            cityRepositoryProvider = DoubleCheck.provider(CityRepositoryFactory.create(userStateModule, cityApiProvider));
            ugcPostApiProvider = DoubleCheck.provider(UgcPostApiFactory.create(userStateModule, userHttpClientProvider));
            videoCardRegistryProvider = DoubleCheck.provider(VideoCardRegistryFactory.create(userNetworkModule));
            // postPublisherProvider is used twice. publishTaskQueueProvider takes it on the next
            // line, and publishCoordinatorProvider takes it at the end of this method.
            postPublisherProvider = DoubleCheck.provider(PostPublisherFactory.create(userStateModule, DaggerAppComponent.this.postRepositoryProvider, DaggerAppComponent.this.userManagerProvider));
            publishTaskQueueProvider = DoubleCheck.provider(PublishTaskQueueFactory.create(userStateModule, postPublisherProvider));
            publishControllerProvider = DoubleCheck.provider(PublishControllerFactory.create(userNetworkModule, recommendationConfigProvider, DaggerAppComponent.this.userManagerProvider, publishTaskQueueProvider));
            emojiApiProvider = DoubleCheck.provider(EmojiApiFactory.create(userStateModule, userHttpClientProvider));
            emojiRepositoryProvider = DoubleCheck.provider(EmojiRepositoryFactory.create(userStateModule, emojiApiProvider, DaggerAppComponent.this.preferenceStoreProvider));
            downloadStatusTrackerProvider = DoubleCheck.provider(DownloadStatusTrackerFactory.create(userStateModule, DaggerAppComponent.this.downloadNotifierProvider));
            personalPageStateProvider = DoubleCheck.provider(PersonalPageStateFactory.create(userStateModule, ugcPostApiProvider));
            // userRouteModule is used only for upload, upload task and topic search providers. The
            // other feature providers come from userNetworkModule or userStateModule.
            uploadApiProvider = DoubleCheck.provider(UploadApiFactory.create(userRouteModule, userHttpClientProvider));
            uploadTaskSourceProvider = DoubleCheck.provider(UploadTaskSourceFactory.create(userRouteModule, userHttpClientProvider));
            topicSearchApiProvider = DoubleCheck.provider(TopicSearchFactory.create(userRouteModule, userHttpClientProvider));
            sameCityPresenterProvider = DoubleCheck.provider(SameCityPresenterFactory.create(userStateModule, sameCityRepositoryProvider));
            userProfileRepositoryProvider = DoubleCheck.provider(UserProfileRepositoryFactory.create(userNetworkModule, userProfileApiProvider));
            playRecordStoreProvider = DoubleCheck.provider(PlayRecordStoreFactory.create(userStateModule, DaggerAppComponent.this.appDatabaseProvider));
            // userLogger is used only here.
            recommendLoggerProvider = DoubleCheck.provider(RecommendLoggerFactory.create(userLogger, recommendationConfigProvider));
            cardAdapterBuilderProvider = DoubleCheck.provider(CardAdapterBuilderFactory.create(userNetworkModule, cardViewHolderFactoryProvider));
            emojiPanelModelProvider = DoubleCheck.provider(EmojiPanelModelFactory.create(userStateModule, emojiRepositoryProvider, DaggerAppComponent.this.userManagerProvider));
            replyApiProvider = DoubleCheck.provider(ReplyApiFactory.create(userStateModule, userHttpClientProvider));
            replyRepositoryProvider = DoubleCheck.provider(ReplyRepositoryFactory.create(userStateModule, replyApiProvider, DaggerAppComponent.this.preferenceStoreProvider));
            followApiProvider = DoubleCheck.provider(FollowApiFactory.create(userStateModule, userHttpClientProvider));
            followRepositoryProvider = DoubleCheck.provider(FollowRepositoryFactory.create(userStateModule, followApiProvider));
            messageApiProvider = DoubleCheck.provider(MessageApiFactory.create(userStateModule, userHttpClientProvider));
            messageRepositoryProvider = DoubleCheck.provider(MessageRepositoryFactory.create(userStateModule, messageApiProvider, DaggerAppComponent.this.preferenceStoreProvider));
            messageCenterProvider = DoubleCheck.provider(MessageCenterFactory.create(userStateModule, messageRepositoryProvider, DaggerAppComponent.this.userManagerProvider, DaggerAppComponent.this.configStoreProvider));
            likeApiProvider = DoubleCheck.provider(LikeApiFactory.create(userStateModule, userHttpClientProvider));
            likeRepositoryProvider = DoubleCheck.provider(LikeRepositoryFactory.create(userStateModule, likeApiProvider));
            // Must stay last. It depends on musicRepositoryProvider, postPublisherProvider and
            // publishControllerProvider from this component. It also takes five outer providers:
            // configStore, flagStore, remoteConfigReader, userManager and publishManager.
            publishCoordinatorProvider = DoubleCheck.provider(PublishCoordinatorFactory.create(userStateModule, musicRepositoryProvider, postPublisherProvider, DaggerAppComponent.this.configStoreProvider, DaggerAppComponent.this.flagStoreProvider, DaggerAppComponent.this.remoteConfigReaderProvider, DaggerAppComponent.this.userManagerProvider, publishControllerProvider, DaggerAppComponent.this.publishManagerProvider));
        }

        @Override
        public AggregateDataSource getAggregateDataSource() {
            return aggregateDataSourceProvider.get();
        }

        @Override
        public BaseApi getBaseApi() {
            return baseApiProvider.get();
        }

        /**
         * Returns the app-level user manager, not a per-feature one. All feature components of one
         * DaggerAppComponent therefore get the instance from the same provider.
         */
        @Override
        public UserManager getUserManager() {
            return DaggerAppComponent.this.userManagerProvider.get();
        }

        @Override
        public CardViewHolderFactory getCardViewHolderFactory() {
            return cardViewHolderFactoryProvider.get();
        }

        /**
         * Each inject overload delegates to a private method that sets the target's members and
         * returns the same object. The returned value is discarded here.
         */
        @Override
        public void inject(PlayerPage page) {
            injectPlayerPage(page);
        }

        @Override
        public void inject(LitePlayerPage page) {
            injectLitePlayerPage(page);
        }

        @Override
        public void inject(HomeFeedPage page) {
            injectHomeFeedPage(page);
        }

        @Override
        public void inject(ProfilePage page) {
            injectProfilePage(page);
        }

        @Override
        public void inject(VideoFilterPage page) {
            injectVideoFilterPage(page);
        }

        @Override
        public void inject(HelpCenterFragment fragment) {
            injectHelpCenterFragment(fragment);
        }

        @Override
        public void inject(FeedbackReporter reporter) {
            injectFeedbackReporter(reporter);
        }

        @Override
        public void inject(FeedbackHomeFragment fragment) {
            injectFeedbackHomeFragment(fragment);
        }

        @Override
        public void inject(ArticleFragment fragment) {
            injectArticleFragment(fragment);
        }

        @Override
        public void inject(SearchArticleFragment fragment) {
            injectSearchArticleFragment(fragment);
        }

        @Override
        public void inject(ConfigListFragment fragment) {
            injectConfigListFragment(fragment);
        }

        @Override
        public void inject(BaseFeedbackActivity activity) {
            injectBaseFeedbackActivity(activity);
        }

        @Override
        public void inject(VideoDownloadPopupFragment fragment) {
            injectVideoDownloadPopupFragment(fragment);
        }

        @Override
        public void inject(CityFeedPage page) {
            injectCityFeedPage(page);
        }

        @Override
        public void inject(UGCHelper helper) {
            injectUGCHelper(helper);
        }

        @Override
        public void inject(UGCPostsFragment fragment) {
            injectUGCPostsFragment(fragment);
        }

        @Override
        public void inject(PublishPage page) {
            injectPublishPage(page);
        }

        @Override
        public void inject(CardSettingsPage page) {
            injectCardSettingsPage(page);
        }

        @Override
        public void inject(PublishEditor editor) {
            injectPublishEditor(editor);
        }

        @Override
        public void inject(PublishPreviewPage page) {
            injectPublishPreviewPage(page);
        }

        @Override
        public void inject(PublishCoverPicker picker) {
            injectPublishCoverPicker(picker);
        }

        @Override
        public void inject(ChangingContractHelper helper) {
            injectChangingContractHelper(helper);
        }

        @Override
        public void inject(DownloadListPage page) {
            injectDownloadListPage(page);
        }

        @Override
        public ActivityComponent.Builder getActivityComponentBuilder() {
            return new ActivityComponentBuilder();
        }

        @Override
        public void inject(MessageListPage page) {
            injectMessageListPage(page);
        }

        @Override
        public void inject(NearbyMapView view) {
            injectNearbyMapView(view);
        }

        @Override
        public void inject(CityListPage page) {
            injectCityListPage(page);
        }

        @Override
        public void inject(UploadProgressView view) {
            injectUploadProgressView(view);
        }

        @Override
        public void inject(TopicSearchPage page) {
            injectTopicSearchPage(page);
        }

        @Override
        public void inject(MessageDetailPage page) {
            injectMessageDetailPage(page);
        }

        @Override
        public void inject(FollowListPage page) {
            injectFollowListPage(page);
        }

        @Override
        public void inject(FollowerListPage page) {
            injectFollowerListPage(page);
        }

        @Override
        public void inject(TopicDetailPage page) {
            injectTopicDetailPage(page);
        }

        @Override
        public void inject(PostDetailPage page) {
            injectPostDetailPage(page);
        }

        @Override
        public void inject(PostEditPage page) {
            injectPostEditPage(page);
        }

        @Override
        public void inject(MusicPickerPage page) {
            injectMusicPickerPage(page);
        }

        @Override
        public void inject(SameCityPage page) {
            injectSameCityPage(page);
        }

        @Override
        public void inject(NearbyUserPage page) {
            injectNearbyUserPage(page);
        }

        @Override
        public void inject(SameCitiesPopupWindow window) {
            injectSameCitiesPopupWindow(window);
        }

        @Override
        public void inject(DownloaderLogger logger) {
            injectDownloaderLogger(logger);
        }

        /**
         * Sets eight members: stream loader factory, cache, stream data factory, event reporter,
         * flag store, aggregate data source, player config and load control. Every value is
         * fetched with get() at injection time, so all of their providers are exercised here.
         */
        private PlayerPage injectPlayerPage(PlayerPage page) {
            PlayerPageInjector.inject(page, DaggerAppComponent.this.streamLoaderFactoryProvider.get());
            PlayerPageInjector.inject(page, DaggerAppComponent.this.cacheProvider.get());
            PlayerPageInjector.inject(page, DaggerAppComponent.this.streamDataFactoryProvider.get());
            PlayerPageInjector.inject(page, DaggerAppComponent.this.eventReporterProvider.get());
            PlayerPageInjector.inject(page, DaggerAppComponent.this.flagStoreProvider.get());
            PlayerPageInjector.inject(page, aggregateDataSourceProvider.get());
            PlayerPageInjector.inject(page, DaggerAppComponent.this.playerConfigProvider.get());
            PlayerPageInjector.inject(page, DaggerAppComponent.this.playerLoadControlProvider.get());
            return page;
        }

        /**
         * Same set as injectPlayerPage except the event reporter, which the lite page does not
         * receive. That makes seven members instead of eight.
         */
        private LitePlayerPage injectLitePlayerPage(LitePlayerPage page) {
            LitePlayerPageInjector.inject(page, DaggerAppComponent.this.streamLoaderFactoryProvider.get());
            LitePlayerPageInjector.inject(page, DaggerAppComponent.this.cacheProvider.get());
            LitePlayerPageInjector.inject(page, DaggerAppComponent.this.streamDataFactoryProvider.get());
            LitePlayerPageInjector.inject(page, DaggerAppComponent.this.flagStoreProvider.get());
            LitePlayerPageInjector.inject(page, aggregateDataSourceProvider.get());
            LitePlayerPageInjector.inject(page, DaggerAppComponent.this.playerConfigProvider.get());
            LitePlayerPageInjector.inject(page, DaggerAppComponent.this.playerLoadControlProvider.get());
            return page;
        }

        private HomeFeedPage injectHomeFeedPage(HomeFeedPage page) {
            HomeFeedPageInjector.inject(page, aggregateDataSourceProvider.get());
            HomeFeedPageInjector.inject(page, DaggerAppComponent.this.remoteConfigReaderProvider.get());
            return page;
        }

        /**
         * Mixes one feature-level dependency, userProfileApiProvider, with six app-level ones. The
         * page therefore keeps using outer singletons-by-provider alongside this component's
         * profile API.
         */
        private ProfilePage injectProfilePage(ProfilePage page) {
            ProfilePageInjector.inject(page, DaggerAppComponent.this.eventReporterProvider.get());
            ProfilePageInjector.inject(page, userProfileApiProvider.get());
            ProfilePageInjector.inject(page, DaggerAppComponent.this.configStoreProvider.get());
            ProfilePageInjector.inject(page, DaggerAppComponent.this.flagStoreProvider.get());
            ProfilePageInjector.inject(page, DaggerAppComponent.this.downloadPathResolverProvider.get());
            ProfilePageInjector.inject(page, DaggerAppComponent.this.remoteConfigReaderProvider.get());
            ProfilePageInjector.inject(page, DaggerAppComponent.this.userManagerProvider.get());
            return page;
        }

        /**
         * musicLibraryProvider is the only feature-level input. The filter video pool comes from
         * the outer component.
         */
        private VideoFilterPage injectVideoFilterPage(VideoFilterPage page) {
            VideoFilterPageInjector.inject(page, DaggerAppComponent.this.filterVideoPoolProvider.get());
            VideoFilterPageInjector.inject(page, musicLibraryProvider.get());
            return page;
        }

        private HelpCenterFragment injectHelpCenterFragment(HelpCenterFragment fragment) {
            HelpCenterFragmentInjector.inject(fragment, DaggerAppComponent.this.feedbackPresenterProvider.get());
            return fragment;
        }

        private FeedbackReporter injectFeedbackReporter(FeedbackReporter reporter) {
            FeedbackReporterInjector.inject(reporter, DaggerAppComponent.this.eventReporterProvider.get());
            return reporter;
        }

        private FeedbackHomeFragment injectFeedbackHomeFragment(FeedbackHomeFragment fragment) {
            FeedbackHomeFragmentInjector.inject(fragment, DaggerAppComponent.this.feedbackPresenterProvider.get());
            return fragment;
        }

        /**
         * Besides the feedback presenter, this fragment also receives the feature-level card view
         * holder factory.
         */
        private ArticleFragment injectArticleFragment(ArticleFragment fragment) {
            ArticleInjector.inject(fragment, DaggerAppComponent.this.feedbackPresenterProvider.get());
            ArticleInjector.inject(fragment, cardViewHolderFactoryProvider.get());
            return fragment;
        }

        private SearchArticleFragment injectSearchArticleFragment(SearchArticleFragment fragment) {
            SearchArticleFragmentInjector.inject(fragment, DaggerAppComponent.this.feedbackPresenterProvider.get());
            return fragment;
        }

        private ConfigListFragment injectConfigListFragment(ConfigListFragment fragment) {
            ConfigListInjector.inject(fragment, DaggerAppComponent.this.feedbackConfigRepositoryProvider.get());
            return fragment;
        }

        private BaseFeedbackActivity injectBaseFeedbackActivity(BaseFeedbackActivity activity) {
            BaseFeedbackInjector.inject(activity, DaggerAppComponent.this.remoteConfigReaderProvider.get());
            return activity;
        }

        /**
         * The event reporter goes through VideoDownloadInjector, a different injector class than
         * the other five members. Moving it into VideoDownloadPopupInjector assumes that class has
         * a matching method.
         */
        private VideoDownloadPopupFragment injectVideoDownloadPopupFragment(VideoDownloadPopupFragment fragment) {
            VideoDownloadInjector.inject(fragment, DaggerAppComponent.this.eventReporterProvider.get());
            VideoDownloadPopupInjector.inject(fragment, DaggerAppComponent.this.streamDataFactoryProvider.get());
            VideoDownloadPopupInjector.inject(fragment, DaggerAppComponent.this.videoDownloaderProvider.get());
            VideoDownloadPopupInjector.inject(fragment, DaggerAppComponent.this.remoteConfigReaderProvider.get());
            VideoDownloadPopupInjector.inject(fragment, DaggerAppComponent.this.flagStoreProvider.get());
            // downloadRecordSourceProvider is the only member here from this component. It comes
            // from localRepositoryProvider and, in turn, the outer appDatabaseProvider.
            VideoDownloadPopupInjector.inject(fragment, downloadRecordSourceProvider.get());
            return fragment;
        }

        /**
         * Unlike the other inject methods, this one hands over lazy wrappers instead of calling
         * get(). No user manager, city repository or preload controller is obtained while the page
         * is being injected; each is fetched only when the page first asks the wrapper for it.
         */
        private CityFeedPage injectCityFeedPage(CityFeedPage page) {
            CityFeedPageInjector.injectUserManager(page, DoubleCheck.lazy(DaggerAppComponent.this.userManagerProvider));
            CityFeedPageInjector.injectCityRepository(page, DoubleCheck.lazy(cityRepositoryProvider));
            CityFeedPageInjector.injectPreloadController(page, DoubleCheck.lazy(DaggerAppComponent.this.preloadControllerProvider));
            return page;
        }

        private UGCHelper injectUGCHelper(UGCHelper helper) {
            UgcHelperInjector.inject(helper, DaggerAppComponent.this.userManagerProvider.get());
            UgcHelperInjector.inject(helper, DaggerAppComponent.this.configStoreProvider.get());
            UgcHelperInjector.inject(helper, DaggerAppComponent.this.flagStoreProvider.get());
            UgcHelperInjector.inject(helper, ugcPostApiProvider.get());
            return helper;
        }

        /**
         * Members are set in this order: mixed list, network mixed list, preload list, then this
         * fragment's own. Each injector writes fields independently, so a later call never undoes
         * an earlier one unless two injectors write the same member.
         */
        private UGCPostsFragment injectUGCPostsFragment(UGCPostsFragment fragment) {
            MixedListInjector.inject(fragment, videoCardRegistryProvider.get());
            // baseApiProvider.get() here pulls in the whole chain built for it in initialize: feed
            // service, list page cache, aggregate data source, topic, music and same-city sources.
            NetworkMixedListFragmentMembersInjector.inject(fragment, baseApiProvider.get());
            NetworkMixedListFragmentMembersInjector.inject(fragment, cardViewHolderFactoryProvider.get());
            NetworkMixedListFragmentMembersInjector.inject(fragment, DaggerAppComponent.this.accountManagerProvider.get());
            NetworkMixedListFragmentMembersInjector.inject(fragment, DaggerAppComponent.this.eventReporterProvider.get());
            NetworkMixedListFragmentMembersInjector.inject(fragment, DaggerAppComponent.this.contentReporterProvider.get());
            PreloadListInjector.inject(fragment, DaggerAppComponent.this.preloadControllerProvider.get());
            UGCPostsFragmentInjector.inject(fragment, DaggerAppComponent.this.remoteConfigReaderProvider.get());
            UGCPostsFragmentInjector.inject(fragment, DaggerAppComponent.this.userManagerProvider.get());
            return fragment;
        }
    }
}
