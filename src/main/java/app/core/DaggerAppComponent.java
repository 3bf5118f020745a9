package app.core;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.liulishuo.okdownload.OkDownload;
import com.qualevik.premium.core.mixed_list.ui.dialog.NotInterestedDialogFragment;
import com.qualevik.premium.feature.applink.ui.AppLinkActivity;
import com.qualevik.premium.feature.bgm.ui.BGMCollectListFragment;
import com.qualevik.premium.feature.bgm.ui.BGMEditTitleActivity;
import com.qualevik.premium.feature.feed.ui.fragment.HomeFeedFragment;
import com.qualevik.premium.feature.hashtag.ui.HashTagFragment;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.location.ui.activity.LocationSettingActivity;
import com.qualevik.premium.feature.me.activity.FollowTabActivity;
import com.qualevik.premium.feature.me.dialog.MessageBoardChatFragment;
import com.qualevik.premium.feature.me.dialog.MessageBoardReplyFragment;
import com.qualevik.premium.feature.at.ui.fragment.AtFriendsDialogFragment;
import com.qualevik.premium.feature.me.dialog.MessageBoardReportDialogFragment;
import com.qualevik.premium.feature.me.fragment.MessageBoardInputBarFragment;
import com.qualevik.premium.feature.me.fragment.SuperFansFragment;
import com.qualevik.premium.feature.me.fragment.UserMessageBoardFragment;
import com.qualevik.premium.feature.me.viewholder.MessageBoardCommentViewHolder;
import com.qualevik.premium.feature.me.viewholder.MessageBoardViewHolder;
import com.qualevik.premium.feature.rating.ui.RatingGuideOverlayActivity;
import com.qualevik.premium.feature.settings.fragment.MessageSettingsFragment;
import com.qualevik.premium.feature.timeline.ui.TimelineFragment;
import com.qualevik.premium.feature.explore.ui.ExploreFragment;
import com.qualevik.premium.feature.topic.ui.TopicFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.music.MusicCategoryFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.music.MusicListFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.select.MediaTabFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.template.MediaTemplateFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.template.TemplateItemListFragment;
import com.qualevik.premium.feature.ugc.view.music.MusicFragment;
import com.qualevik.premium.feature.web.handler.AccountHandler;
import com.qualevik.premium.core.app.ImagePreviewActivity;
import com.qualevik.premium.core.mixed_list.core.platform.fragment.MixedListFragment;
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment;
import com.qualevik.premium.core.mixed_list.ui.viewholder.RecommendedHorizontalContainerViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.RecommendedUserViewHolder;
import com.qualevik.premium.feature.advert.SplashAdPopElement;
import com.qualevik.premium.feature.advert.UnlockDownloadDialogFragment;
import com.qualevik.premium.feature.campaign.popupwindow.CampaignPopupWindowController;
import com.qualevik.premium.feature.download.ui.fragment.VideoDownloadWithAdsPopupFragment;
import com.qualevik.premium.feature.follow.rcmd.data.RemoteRecommendedFollowUserFetcher;
import com.qualevik.premium.feature.follow.rcmd.ui.RecommendedUserOverlayActivity;
import com.qualevik.premium.feature.hashtag.ui.HashTagActivity;
import com.qualevik.premium.feature.location.ui.activity.LocationPermissionApplicantActivity;
import com.qualevik.premium.feature.login.ui.dialog.UserBannedDialogFragment;
import com.qualevik.premium.feature.login.ui.fragment.QuickLoginFragment;
import com.qualevik.premium.feature.me.dialog.SuperFansExplanationDialogFragment;
import com.qualevik.premium.feature.me.dialog.UpdateBannerDialogFragment;
import com.qualevik.premium.feature.notification.ui.fragment.NotificationFragment;
import com.qualevik.premium.feature.samecity.fragment.SameCityListFragment;
import com.qualevik.premium.feature.search.ui.viewholder.SearchHistoryContainerViewHolder;
import com.qualevik.premium.feature.settings.fragment.NotificationSettingsFragment;
import com.qualevik.premium.feature.share.ShareVideoFileWithLinkHandler;
import com.qualevik.premium.feature.share.business.SocialDiversionController;
import com.qualevik.premium.feature.share.ui.dialog.ShareTopicDialogFragment;
import com.qualevik.premium.feature.share.ui.dialog.ShareUserDialogFragment;
import com.qualevik.premium.feature.share.ui.dialog.SocialDiversionDialogFragment;
import com.qualevik.premium.feature.share.ui.dialog.VideoShareDialogFragment;
import com.qualevik.premium.feature.topic.ui.TopicDetailFragment;
import com.qualevik.premium.feature.topic.ui.TopicListFragment;
import com.qualevik.premium.feature.utm_source.data.applink.FacebookAppLinkChecker;
import com.qualevik.premium.feature.web.ui.PUGCWebViewFragment;
import com.alvatix.premium.activity.BaseMixedListActivity;
import com.alvatix.premium.activity.LandingActivity;
import com.alvatix.premium.fragment.LegacyMeFragment;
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
import com.qualevik.feedback.fragment.FeedbackFragment;
import com.qualevik.premium.core.mixed_list.core.platform.fragment.AbstractMultiTabFragment;
import com.qualevik.premium.core.mixed_list.ui.dialog.VideoReportDialogFragment;
import com.qualevik.premium.core.mixed_list.ui.viewholder.LargeCoverVideoViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.MenuCardViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.PlayableViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.VideoCardViewHolder;
import com.qualevik.premium.feature.search.ui.activity.HotSearchActivity;
import com.qualevik.premium.feature.search.ui.fragment.HotSearchFragment;
import com.qualevik.premium.feature.search.ui.view.SearchSuggestionTextView;
import com.qualevik.premium.feature.share.ui.dialog.ShareAppGuideDialogFragment;
import com.alvatix.premium.activity.DragonActivity;
import com.alvatix.premium.fragment.DiscoveryFragment;
import com.alvatix.premium.fragment.PlayableListFragment;
import com.alvatix.premium.fragment.StaggeredDiscoveryFragment;
import com.alvatix.premium.playback.feed.FeedPlaybackControllerImpl;
import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment;
import com.qualevik.premium.feature.comment.ui.dialog.CommentReportDialogFragment;
import com.qualevik.premium.feature.comment.ui.fragment.CommentInputBarFragment;
import com.qualevik.premium.feature.comment.ui.fragment.CommentPopupFragment;
import com.qualevik.premium.feature.comment.ui.viewholder.BaseCommentViewHolder;
import com.qualevik.premium.feature.comment.ui.viewholder.ExpandMoreRepliesViewHolder;
import com.qualevik.premium.feature.detail.ui.activity.PUGCVideoDetailActivity;
import com.qualevik.premium.feature.detail.ui.fragment.RcmdVideoDetailFragment;
import com.qualevik.premium.feature.detail.ui.viewholder.ImmersivePlaybackViewHolder;
import com.qualevik.premium.feature.download.ui.fragment.DownloadedFragment;
import com.qualevik.premium.feature.homepage.ui.dialog.HomepageDialogFragment;
import com.qualevik.premium.feature.homepage.ui.fragment.HomeFragment;
import com.qualevik.premium.feature.login.ui.activity.LoginActivity;
import com.qualevik.premium.feature.login.ui.fragment.LoginFragment;
import com.qualevik.premium.feature.me.activity.PersonalPageActivity;
import com.qualevik.premium.feature.me.dialog.BaseUserProfileDialogFragment;
import com.qualevik.premium.feature.me.dialog.EditBioFragment;
import com.qualevik.premium.feature.me.dialog.EditEmailFragment;
import com.qualevik.premium.feature.me.fragment.AbsPersonalPageFragment;
import com.qualevik.premium.feature.me.fragment.ProfileFragment;
import com.qualevik.premium.feature.me.fragment.UserCommentsFragment;
import com.qualevik.premium.feature.me.viewholder.MomentCommentViewHolder;
import com.qualevik.premium.feature.rating.ui.RatingGuideDialogFragment;
import com.qualevik.premium.feature.search.ui.fragment.SearchAllCreatorsFragment;
import com.qualevik.premium.feature.settings.fragment.SettingsFragment;
import com.qualevik.premium.feature.share.ui.dialog.AppShareDialogFragment;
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
import com.tordevio.base.VerticalCustomSpeedRecycleView;
import com.qualevik.premium.feature.shortcutbadge.receiver.ShortcutBadgeReceiver;
import com.qualevik.premium.feature.ugc.guide.CreatorGuideActivity;
import com.qualevik.premium.feature.ugc.ui.activity.UGCGuideActivity;
import com.qualevik.premium.feature.windowplayback.service.WindowPlaybackService;
import com.alvatix.premium.app.PhoenixApplication;
import dagger.internal.DelegateFactory;
import dagger.internal.InstanceFactory;

/**
 * Application-wide dependency graph: creates the scoped providers and injects members.
 *
 * App-wide component holding one provider field per dependency. FeatureComponent is an inner class
 * and reads these fields through DaggerAppComponent.this, so every feature component built from
 * one instance uses that instance's provider objects rather than its own copies.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Built by SettingsStoreFactory from appModule alone. Besides getVideoPlayerController, it feeds
   * adControllerProvider and is set on AbsVideoDetailFragment and RcmdVideoDetailFragment, so all
   * of these share one object for the life of this component.
   */
  private Provider<VideoPlayerController> videoPlayerControllerProvider;

  /**
   * Built by AdCacheFactory from appModule with no other provider inputs; getAdCache is its reader
   * here.
   */
  private Provider<AdCache> adCacheProvider;

  /**
   * Built by ExporterFactory from appModule, remoteConfigReaderProvider and flagStoreProvider, so
   * it can only be assigned after both. fillPlayerManager hands it over lazily, and
   * playerLoadControlProvider is set to this same provider object at the end of initProviders.
   */
  private Provider<PlayerLoadControl> loadControlProvider;

  /**
   * The app-wide HTTP client, made from componentModule with the account manager and remote config
   * reader. Many app-level APIs are built over it (auth, api service, playback, A/B test, CDN,
   * session, downloader, feedback, Zendesk, search recommend, login, UGC feed), so its first get
   * can be triggered by any of them.
   */
  private Provider<HttpClient> appHttpClientProvider;

  /**
   * Built over appHttpClientProvider and preferencesProviderProvider. userManagerProvider takes it
   * as an input, which is why it is assigned before the config store and user manager pair.
   */
  private Provider<AuthApi> authApiProvider;

  /**
   * Holds a DelegateFactory rather than a DoubleCheck. Factories can capture it before its real
   * target exists, and the scoped target is attached later by DelegateFactory.setDelegate in
   * initProviders.
   */
  private Provider<ConfigStore> configStoreProvider;

  /**
   * One scoped database object per component. Most DAO-style providers in initProviders take it,
   * and inside FeatureComponent likedVideoDaoProvider and localStoreProvider take it as well, so
   * they all work over the same instance.
   */
  private Provider<AppDatabase> appDatabaseProvider;

  /**
   * Named without the Provider suffix. getFilterVideoPool and the PlayerManagerImpl injection read
   * it, and filterVideoPoolProvider is set to this same object, so any of those three routes
   * yields one pool.
   */
  private Provider<IFilterVideoPool> filterVideoPool;

  /**
   * Built by DownloadManagerFactory over appDatabaseProvider. adEventReporterProvider is wired on
   * top of it, so it must be assigned before that line.
   */
  private Provider<AdEventDao> adEventDaoProvider;

  /**
   * Combines the ad event DAO with the config store and the remote config reader.
   * getAdEventReporter returns it, and RewardedH5GameAdsController receives it together with the
   * user manager.
   */
  private Provider<AdEventReporter> adEventReporterProvider;

  /**
   * Built by PlayerGuideFactory from appModule alone and returned by getPlayerGuide.
   */
  private Provider<IPlayerGuide> playerGuideProvider;

  private Provider<ListenerHolder> mediaSettingsProvider;

  /**
   * Assigned first in initProviders because both HTTP client factories take it. List fragments
   * also receive it through injectNetworkMonitor or the equivalent
   * NetworkMixedListFragmentMembersInjector overload.
   */
  private Provider<AccountManager> accountManagerProvider;

  /**
   * Built by DeviceInfoFactory from mediaModule alone. It is the most widely injected app-level
   * value: getEventReporter, ProtoConverterFactory, ResWebAction, settings, list fragments, card
   * holders and loggers all receive this one scoped object.
   */
  private Provider<EventReporter2> eventReporterProvider;

  /**
   * ApiServiceFactory over mediaModule and the app HTTP client; apiService() returns it.
   */
  private Provider<ApiService> apiServiceProvider;

  /**
   * Built by SettingsFactory2 over the app HTTP client and returned by playbackApi(); its first
   * get therefore also builds that client if nothing has yet.
   */
  private Provider<PlaybackApi> playbackApiProvider;

  /**
   * Built by ApiClientFactory from appModule with no provider inputs, so it can be assigned early
   * and read by the factories below it (user manager, media client, extractors, preload, load
   * control, download store, downloader).
   */
  private Provider<FlagStore> flagStoreProvider;

  /**
   * Built by StorageFactory from appModule alone. Both HTTP clients, the filter pool, the load
   * control, the uploader, the video repository and the feedback presenter are wired over it, so
   * it must stay ahead of them in initProviders.
   */
  private Provider<RemoteConfigReader> remoteConfigReaderProvider;

  /**
   * An ExoPlayer BandwidthMeter built by CodecConfigFactory from mediaModule. The video data
   * source factory takes it, PlayerManager receives it lazily, and MediaTemplateFragment receives
   * it through setTemplateProvider.
   */
  private Provider<BandwidthMeter> bandwidthMeterProvider;

  /**
   * Built over appDatabaseProvider and used as the second input of adControllerProvider.
   */
  private Provider<AdCountDao> adCountDaoProvider;

  /**
   * Combines videoPlayerControllerProvider and adCountDaoProvider. getAdController returns it, and
   * VideoDownloadWithAdsPopupFragment receives it.
   */
  private Provider<AdController> adControllerProvider;

  /**
   * Takes the auth API, the config store delegate and the flag store. It is one side of the
   * config-store cycle, so its factory captures configStoreProvider before that delegate has a
   * target.
   */
  private Provider<UserManager> userManagerProvider;

  /**
   * From UtmChannelFactory over appModule alone; getUtmChannel, SensorsTrackerManager and
   * HomepagePopElement read it.
   */
  private Provider<IUTMChannel> utmChannelProvider;

  /**
   * Built by SchedulerFactory over the config store and the user manager. getConnectivityMonitor
   * returns it, PushDispatcher receives it, and FollowersFragment gets the same object as its
   * new-follower detector.
   */
  private Provider<ConnectivityMonitor> connectivityMonitorProvider;

  /**
   * Built by ReportDaoFactory over the app database. PlaybackHistoryManager and
   * PlaybackEventLogger both record through this one instance.
   */
  private Provider<PlayedVideoRecorder> playedVideoRecorderProvider;

  /**
   * Built over the Zendesk API and the remote config reader. The help center, feedback home,
   * article, search article and feedback fragments all receive it, whether they are injected
   * through FeatureComponent or ActivityComponentImpl.
   */
  private Provider<FeedbackPresenter> feedbackPresenterProvider;

  /**
   * Feedback API over the app HTTP client; feedbackRepositoryProvider is its consumer.
   */
  private Provider<FeedbackApi> feedbackApiProvider;

  /**
   * A second HTTP client, built by ComponentRetrofitFactory with the flag store added to the
   * account manager and remote config reader. Video playback data sources and noCacheApiProvider
   * use it rather than appHttpClientProvider.
   */
  private Provider<HttpClient> mediaHttpClientProvider;

  /**
   * DAO over the app database. PushService receives it only as a Lazy, so injecting that service
   * does not open it.
   */
  private Provider<FavoriteDao> favoriteDaoProvider;

  /**
   * The OkDownload instance, built over the app HTTP client, remote config reader and flag store.
   * FileDownloader, BgmDownloadManager, GuideConfig and BgmMusicLoader all receive this same
   * object.
   */
  private Provider<OkDownload> downloaderProvider;

  /**
   * Built by HttpClientFactory from appModule alone. authApiProvider and the config store's
   * delegate target both take it, so it must be assigned before either.
   */
  private Provider<PreferencesProvider> preferencesProviderProvider;

  /**
   * Built from the feedback API. feedbackConfigRepositoryProvider does not create a separate
   * object; it re-exposes this one through a cast.
   */
  private Provider<FeedbackRepository> feedbackRepositoryProvider;

  /**
   * DAO over the app database, consumed inside FeatureComponent by followRecordStoreProvider.
   */
  private Provider<FollowRecordDao> followRecordDaoProvider;

  /**
   * The ExoPlayer Cache built from mediaModule. The video data source factory is wired over it,
   * and PlayerManager also receives it directly as a Lazy.
   */
  private Provider<Cache> cacheProvider;

  /**
   * An ExoPlayer DataSource.Factory built over the media HTTP client, the cache and the bandwidth
   * meter. PlayerManager receives it lazily, and MediaTemplateFragment receives it through
   * setTemplateCallback.
   */
  private Provider<DataSource.Factory> videoDataSourceFactoryProvider;

  /**
   * Built by ErrorReporterFactory from appModule. Every list fragment in this file receives it,
   * and so do CardStackViewHolder and WindowPlaybackService.
   */
  private Provider<SyncListHelper> syncListHelperProvider;

  /**
   * Emoji DAO over the app database; FeatureComponent builds emojiRecordRepositoryProvider on it.
   */
  private Provider<EmojiDao> emojiDaoProvider;

  /**
   * A second config store built by ConfigStoreFactory from appModule alone. Several feature-level
   * repositories take it: aggregate, topic, comment, moment, message board and same-city feed.
   */
  private Provider<ConfigStore2> configStore2Provider;

  private Provider<UploadQueueStatus> uploadQueueStatusProvider;

  /**
   * Built over the app database. The search screens receive it directly, and it is also an input
   * of the suggestion source behind hotSearchRepositoryProvider.
   */
  private Provider<ActionHandler> actionHandlerProvider;

  /**
   * Same-city DAO over the app database, read by FeatureComponent's sameCityStoreProvider.
   */
  private Provider<SameCityDao> sameCityDaoProvider;

  /**
   * Built by PreferencesFactory over the app HTTP client and used as the input of
   * recommendDataSourceProvider.
   */
  private Provider<SearchRecommendApi> searchRecommendApiProvider;

  /**
   * Built over the config store and the remote config reader; ShortcutBadgeReceiver receives it.
   */
  private Provider<Uploader> uploaderProvider;

  /**
   * Built over searchRecommendApiProvider; SearchAllCreatorsFragment and HotSearchFragment receive
   * this one instance.
   */
  private Provider<RecommendDataSource> recommendDataSourceProvider;

  /**
   * Built over the remote config reader and passed to ProfileFragment.
   */
  private Provider<CreatorCenterLauncher> creatorCenterLauncherProvider;

  private Provider<UploadTaskQueue> uploadTaskQueueProvider;

  /**
   * DAO over the app database, passed as the last input of FeatureComponent's
   * videoDetailLoader2Provider.
   */
  private Provider<FollowGuideRecordDao> followGuideRecordDaoProvider;

  /**
   * Typed as DownloadManager but built by AbTestApiFactory over the app HTTP client;
   * fillAbTestManager hands it to AbTestManager eagerly.
   */
  private Provider<DownloadManager> abTestApiProvider;

  /**
   * Built over the app HTTP client and set on PUGCDragonActivity through setCdnApi.
   */
  private Provider<CdnApi> cdnApiProvider;

  /**
   * Built by SearchDaoFactory over the app database; FeatureComponent's
   * playbackHistoryStoreProvider reads it.
   */
  private Provider<PlaybackHistoryDao> playbackHistoryDaoProvider;

  /**
   * Built by EventLoggerFactory over mediaHttpClientProvider, not the app client, so it shares the
   * media client's configuration.
   */
  private Provider<NoCacheApi> noCacheApiProvider;

  /**
   * Built over the app HTTP client by feedbackModule; feedbackPresenterProvider is its consumer.
   */
  private Provider<ZendeskApi> zendeskApiProvider;

  /**
   * Built over the app database, config store and flag store. getDownloadStore,
   * DownloadedFragment, FileDownloader, the personal page, VideoShareDialogFragment and the
   * download login gate all receive this one store.
   */
  private Provider<DownloadStore> downloadStoreProvider;

  /**
   * Built from mediaModule and the flag store; PlayerManager receives it lazily.
   */
  private Provider<ExtractorsFactory> extractorsProvider;

  /**
   * Built over the config store and the remote config reader; getVideoRepository and
   * HomepagePopElement read it.
   */
  private Provider<VideoRepository> videoRepositoryProvider;

  /**
   * Built over the app HTTP client. navigatorProvider is wired on top of it, so this assignment
   * has to stay above that one.
   */
  private Provider<Session> sessionProvider;

  /**
   * Typed as RemoteConfigReader but distinct from remoteConfigReaderProvider. It is built by
   * NavigatorFactory over sessionProvider and handed out by getNotificationManager, so that getter
   * and getRemoteConfigReader return different objects.
   */
  private Provider<RemoteConfigReader> navigatorProvider;

  /**
   * Built by CacheFactory over the flag store. PlayerManager takes it lazily, while
   * PushDispatcher, the list fragments that use PreloadFragmentInjector, and
   * WindowPlaybackController take it eagerly.
   */
  private Provider<PreloadController> preloadControllerProvider;

    /**
     * Set at the end of initProviders to the provider object in loadControlProvider, so a read
     * through either field returns the same PlayerLoadControl.
     */
    private Provider<PlayerLoadControl> playerLoadControlProvider;
    private Provider<HttpClient> httpClientProvider;
    /**
     * Receives the very provider in filterVideoPool, so no second pool can come from this field.
     */
    private Provider<IFilterVideoPool> filterVideoPoolProvider;
    private Provider<DownloadScheduler> downloadSchedulerProvider;
    private Provider<NotificationCenter> notificationCenterProvider;
    private Provider<StreamDataFactory> streamDataFactoryProvider;
    private Provider<UploadQueue> uploadQueueProvider;
    private Provider<UploadService> uploadServiceProvider;
    private Provider<DownloadPathResolver> downloadPathResolverProvider;
    private Provider<FeedbackDatabase> feedbackDatabaseProvider;
    private Provider<HttpClient> apiHttpClientProvider;
    private Provider<CityLocator> cityLocatorProvider;
    private Provider<DeviceInfo> deviceInfoProvider;
    private Provider<ThumbnailLoader> thumbnailLoaderProvider;
    /**
     * Set in initProviders to a DoubleCheck around a lambda that casts
     * feedbackRepositoryProvider's object, so the config list screens see the feedback repository
     * itself. The cast throws ClassCastException on first get if that object does not implement
     * FeedbackConfigRepository.
     */
    private Provider<FeedbackConfigRepository> feedbackConfigRepositoryProvider;
    private Provider<UploadManager> uploadManagerProvider;
    private Provider<PostRepository> postRepositoryProvider;
    private Provider<DraftStore> draftStoreProvider;
    private Provider<StreamLoader.Factory> streamLoaderFactoryProvider;
    private Provider<DownloadNotifier> downloadNotifierProvider;
    private Provider<TopicApiService> topicRepositoryProvider;
    private Provider<LocationService> locationServiceProvider;
    private Provider<CardStyleConfig> cardStyleConfigProvider;
    private Provider<PublishManager> publishManagerProvider;
    private Provider<CommentApiService> commentApiProvider;
    private Provider<ExploreApi> exploreServiceProvider;
    private Provider<MusicService> musicServiceProvider;
    private Provider<ExploreRepository> exploreCacheProvider;
    private Provider<FeedbackUploader> feedbackUploaderProvider;
    private Provider<VideoDownloader> videoDownloaderProvider;
    private Provider<PlayerConfig> playerConfigProvider;
    private Provider<TopicApiService> topicServiceProvider;
    private Provider<HistoryStore> historyStoreProvider;
    private Provider<FeedbackSession> feedbackSessionProvider;


    private Provider<VideoPreloader> videoPreloaderProvider;
    private Provider<AccountRepository> accountRepositoryProvider;
    private Provider<SubscriptionManager> subscriptionManagerProvider;
    /**
     * Built over the app HTTP client. ProfileFragment, LoginFragment and AbsPersonalPageFragment
     * read it, the last one through two different injector calls.
     */
    private Provider<LoginService> loginServiceProvider;
    private Provider<SessionStore> sessionStoreProvider;
    private Provider<HttpClient> appEventBusProvider;
    private Provider<PlaybackSettings> playbackSettingsProvider;
    private Provider<PlayerFactory> playerFactoryProvider;
    private Provider<ShareHelper> shareHelperProvider;
    private Provider<CreatorRepository> creatorRepositoryProvider;
    private Provider<FollowManager> followManagerProvider;
    private Provider<LoginStateObserver> loginStateObserverProvider;
    private Provider<PlayerController> playerControllerProvider;

  private Provider<FeedbackConfigRepository> configListApiProvider;
  private Provider<AdConfigStore> adConfigStoreProvider;
  private Provider<AdRepository> adRepositoryProvider;
  /**
   * Set to an unscoped lambda over a scoped provider. Each get repeats the cast, but always on the
   * one cached suggestion source, so HotSearchActivity never gets a new object from it.
   */
  private Provider<HotSearchRepository> hotSearchRepositoryProvider;
  private Provider<MediaPlayerFactory> mediaPlayerFactoryProvider;
  private Provider<ImageLoaders> imageLoaderProvider;

    /**
     * An InstanceFactory over LocationManager.INSTANCE. SelectLocationFragment,
     * LocationPermissionApplicantActivity and LocationSettingActivity all receive that one object.
     */
    private Provider<LocationManager> locationManagerProvider;
    private Provider<DetailRepository> detailRepositoryProvider;
    /**
     * Built over the app HTTP client; UGCFeedVideosFragment receives it as the last step of its
     * injection.
     */
    private Provider<UgcFeedApi> ugcFeedApiProvider;
    private Provider<PlaybackTracker> playbackTrackerProvider;

    private Provider<PlayerSettings> playerSettingsProvider;
    private Provider<MediaDownloader> mediaDownloaderProvider;
    private Provider<NetworkMonitor> networkMonitorProvider;
    private Provider<NotificationHelper> notificationHelperProvider;
    private Provider<PlaylistManager> playlistManagerProvider;
  /**
   * This app-level client sits beside FeatureComponent.userHttpClientProvider. Every injection method
   * below reads the feature-level one, so switching a call to this field changes which client that
   * target receives.
   */
  private Provider<HttpClient> sharedApiClientProvider;
  private Provider<AccountStore> accountStoreProvider;

  private Provider<ListenerHolder> listenerHolderProvider;

  private Provider<AdTracker> adTrackerProvider;
  /**
   * Private, so Builder.build is the only way in. initProviders runs to completion before the
   * reference escapes, so a getter called on a finished component never sees a provider field that
   * initProviders assigns still null.
   */
  private DaggerAppComponent(ComponentModule componentModule, MediaModule mediaModule,
      AccountModule accountModule, AppModule appModule, UGCUploadModule ugcUploadModule,
      FeedbackModule feedbackModule) {

    initProviders(componentModule, mediaModule, accountModule, appModule, ugcUploadModule, feedbackModule);
  }

  /**
   * Returns a fresh Builder on each call. Two builders share no module state, and each build
   * yields a component with its own scoped instances.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The four modules that take a context must be added; the two without constructor arguments are
   * created here when they are not.
   */
  public static final class Builder {
    /**
     * Builder fields stay null until the matching addModule overload runs; build() decides what a
     * null means for each one.
     */
    private ComponentModule componentModule;
    private MediaModule mediaModule;
    private AccountModule accountModule;
    private AppModule appModule;
    private UGCUploadModule ugcUploadModule;
    private FeedbackModule feedbackModule;

    private Builder() {}

    public Builder addModule(ComponentModule componentModule) {
      // checkNotNull throws NullPointerException at this call, so a null module fails here rather
      // than later at build().
      this.componentModule = Preconditions.checkNotNull(componentModule);
      return this;
    }

    /**
     * Overloads are chosen by the argument's static type. Passing a second MediaModule replaces
     * the first, and the last one set before build() wins.
     */
    public Builder addModule(MediaModule mediaModule) {
      this.mediaModule = Preconditions.checkNotNull(mediaModule);
      return this;
    }

    public Builder addModule(AccountModule accountModule) {
      this.accountModule = Preconditions.checkNotNull(accountModule);
      return this;
    }

    public Builder addModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder addModule(UGCUploadModule ugcUploadModule) {
      this.ugcUploadModule = Preconditions.checkNotNull(ugcUploadModule);
      return this;
    }

    public Builder addModule(FeedbackModule feedbackModule) {
      this.feedbackModule = Preconditions.checkNotNull(feedbackModule);
      return this;
    }

    public DaggerAppComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the missing module class. The
      // four checked modules have no default here, so omitting any of them stops the build.
      Preconditions.checkBuilderRequirement(componentModule, ComponentModule.class);
      Preconditions.checkBuilderRequirement(mediaModule, MediaModule.class);
      Preconditions.checkBuilderRequirement(accountModule, AccountModule.class);
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // The default is stored in the builder's own field. A second build() on the same Builder
      // therefore reuses this UGCUploadModule instance, though the two components still hold
      // separate providers and separate scoped objects.
      if (ugcUploadModule == null) {
        ugcUploadModule = new UGCUploadModule();
      }
      if (feedbackModule == null) {
        feedbackModule = new FeedbackModule();
      }
      // Passes all six modules to the constructor, which wires the graph at once through
      // initProviders. No provider's get() is called at this point, so scoped objects are created
      // only when first requested.
      return new DaggerAppComponent(componentModule, mediaModule, accountModule, appModule,
          ugcUploadModule, feedbackModule);
    }
  }

  /**
   * Each factory's create call receives the current values of the provider fields named in its
   * arguments, because Java evaluates them at the call. A field assigned further down would reach
   * the factory as null, so every line here must come after the lines that assign its inputs.
   */
  private void initProviders(ComponentModule componentModule, MediaModule mediaModule,
      AccountModule accountModule, AppModule appModule, UGCUploadModule ugcUploadModule,
      FeedbackModule feedbackModule) {

    // No provider inputs, only componentModule. That is why it can go first: both HTTP client
    // lines below take it.
    this.accountManagerProvider = DoubleCheck.provider(AccountManagerFactory.create(componentModule));
    // DoubleCheck.provider caches the first result and locks so that concurrent first calls still
    // produce one instance. Wrapping the factory this way is what makes each binding here one
    // object per component.
    this.eventReporterProvider = DoubleCheck.provider(DeviceInfoFactory.create(mediaModule));
    this.flagStoreProvider = DoubleCheck.provider(ApiClientFactory.create(appModule));
    this.remoteConfigReaderProvider = DoubleCheck.provider(StorageFactory.create(appModule));
    // preferencesProviderProvider comes from HttpClientFactory despite its name; it must precede
    // authApiProvider and the config store delegate, which both take it.
    this.preferencesProviderProvider = DoubleCheck.provider(HttpClientFactory.create(appModule));
    // Both inputs are assigned above. With either still null, the captured provider would be null
    // and the first get of the client would fail.
    this.appHttpClientProvider = DoubleCheck.provider(ComponentHttpClientFactory.create(componentModule, accountManagerProvider,
        remoteConfigReaderProvider));

    // The auth API needs the app client built on the line before; the user manager after the
    // delegate line depends on this in turn.
    this.authApiProvider = DoubleCheck.provider(AuthApiFactory.create(
        accountModule, appHttpClientProvider, preferencesProviderProvider));

    // The config store and the user manager depend on each other; the delegate breaks the cycle.
    this.configStoreProvider = new DelegateFactory<ConfigStore>();
    // At this point configStoreProvider is a DelegateFactory with no target. Wrapping and passing
    // it is allowed, but a get() on it now would throw IllegalStateException, so nothing between
    // this line and setDelegate may request the config store.
    this.userManagerProvider = DoubleCheck.provider(UserManagerFactory.create(accountModule, authApiProvider, configStoreProvider, flagStoreProvider));
    // Closes the cycle: the config store's target is built with userManagerProvider, and the user
    // manager was built with the delegate. Trace: getConfigStore → delegate → scoped target →
    // LocalStoreFactory, which can ask userManagerProvider, whose factory holds the same delegate.
    // setDelegate may run once per delegate; a second call throws IllegalStateException.
    DelegateFactory.setDelegate(configStoreProvider, DoubleCheck.provider(LocalStoreFactory.create(appModule,
        preferencesProviderProvider, userManagerProvider)));
    this.utmChannelProvider = DoubleCheck.provider(UtmChannelFactory.create(appModule));
    // All DAO lines further down take this provider, so the database must be wired before the
    // first of them (filterVideoPool on the next line).
    this.appDatabaseProvider = DoubleCheck.provider(AppDatabaseFactory.create(appModule));
    // The filter pool combines the database with the remote config reader; both are assigned
    // above.
    this.filterVideoPool = DoubleCheck.provider(FilterVideoPoolFactory.create(appModule, appDatabaseProvider, remoteConfigReaderProvider));
    this.playerGuideProvider = DoubleCheck.provider(PlayerGuideFactory.create(appModule));
    this.mediaSettingsProvider = DoubleCheck.provider(ListenerHolderFactory.create(mediaModule));
    // Built over the app client, not the media client; apiService() returns it.
    this.apiServiceProvider = DoubleCheck.provider(ApiServiceFactory.create(mediaModule, appHttpClientProvider));
    this.playbackApiProvider = DoubleCheck.provider(SettingsFactory2.create(appModule, appHttpClientProvider));
    this.bandwidthMeterProvider = DoubleCheck.provider(CodecConfigFactory.create(mediaModule));
    // Same account manager and remote config inputs as the app client, plus the flag store. It is
    // a separate scoped object, so settings applied to one client do not reach the other.
    this.mediaHttpClientProvider = DoubleCheck.provider(ComponentRetrofitFactory.create(componentModule, accountManagerProvider, flagStoreProvider,
        remoteConfigReaderProvider));
    this.cacheProvider = DoubleCheck.provider(CacheFactory2.create(mediaModule));
    // Playback data sources are built on mediaHttpClientProvider, not appHttpClientProvider, together
    // with the cache and codec config. The three providers passed here must stay assigned above
    // this line.
    this.videoDataSourceFactoryProvider = DoubleCheck.provider(VideoDataSourceFactory.create(mediaModule, mediaHttpClientProvider, cacheProvider,
        bandwidthMeterProvider));
    // Takes the flag store as well as mediaModule, so the extractor setup depends on that store.
    this.extractorsProvider = DoubleCheck.provider(ExtractorsFactoryFactory.create(mediaModule, flagStoreProvider));
    // preloadControllerProvider is built by CacheFactory, not CacheFactory2. The ExoPlayer cache
    // on the line above and this preload controller are different bindings.
    this.preloadControllerProvider = DoubleCheck.provider(CacheFactory.create(appModule, flagStoreProvider));
    this.loadControlProvider = DoubleCheck.provider(ExporterFactory.create(appModule, remoteConfigReaderProvider, flagStoreProvider));
    // The config store delegate is already set here, so this factory captures a provider whose
    // target exists.
    this.connectivityMonitorProvider = DoubleCheck.provider(SchedulerFactory.create(appModule, configStoreProvider, userManagerProvider));
    this.playedVideoRecorderProvider = DoubleCheck.provider(ReportDaoFactory.create(appModule, appDatabaseProvider));
    this.favoriteDaoProvider = DoubleCheck.provider(FavoriteDaoFactory.create(appModule, appDatabaseProvider));
    this.uploaderProvider = DoubleCheck.provider(UploaderFactory.create(appModule, configStoreProvider, remoteConfigReaderProvider));
    this.abTestApiProvider = DoubleCheck.provider(AbTestApiFactory.create(appModule, appHttpClientProvider));
    this.cdnApiProvider = DoubleCheck.provider(CdnApiFactory.create(appModule, appHttpClientProvider));
    this.noCacheApiProvider = DoubleCheck.provider(EventLoggerFactory.create(appModule, mediaHttpClientProvider));
    // Combines the database, config store and flag store; all three are assigned above.
    this.downloadStoreProvider = DoubleCheck.provider(DownloadStoreFactory.create(appModule, appDatabaseProvider, configStoreProvider,
        flagStoreProvider));
    this.videoRepositoryProvider = DoubleCheck.provider(VideoRepositoryFactory.create(appModule, configStoreProvider, remoteConfigReaderProvider));
    // sessionProvider must exist before navigatorProvider on the next line, which takes it.
    this.sessionProvider = DoubleCheck.provider(SessionFactory.create(appModule, appHttpClientProvider));
    // navigatorProvider is typed as RemoteConfigReader but is a separate binding from
    // remoteConfigReaderProvider.
    this.navigatorProvider = DoubleCheck.provider(NavigatorFactory.create(appModule, sessionProvider));
    this.videoPlayerControllerProvider = DoubleCheck.provider(SettingsStoreFactory.create(appModule));
    this.adCacheProvider = DoubleCheck.provider(AdCacheFactory.create(appModule));
    // The ad event DAO comes from DownloadManagerFactory over the database.
    // adEventReporterProvider below needs it, so the order of these two lines is fixed.
    this.adEventDaoProvider = DoubleCheck.provider(DownloadManagerFactory.create(appModule, appDatabaseProvider));
    this.adEventReporterProvider = DoubleCheck.provider(AdEventReporterFactory.create(appModule, adEventDaoProvider,
        configStoreProvider, remoteConfigReaderProvider));
    this.adCountDaoProvider = DoubleCheck.provider(AdCountDaoFactory.create(appModule, appDatabaseProvider));
    // Needs videoPlayerControllerProvider and adCountDaoProvider, assigned two and one lines
    // above.
    this.adControllerProvider = DoubleCheck.provider(AdControllerFactory.create(appModule, videoPlayerControllerProvider, adCountDaoProvider));
    // The OkDownload instance is built over the app client, remote config reader and flag store.
    this.downloaderProvider = DoubleCheck.provider(DownloaderFactory.create(appModule, appHttpClientProvider, remoteConfigReaderProvider,
        flagStoreProvider));
    this.syncListHelperProvider = DoubleCheck.provider(ErrorReporterFactory.create(appModule));
    this.configStore2Provider = DoubleCheck.provider(ConfigStoreFactory.create(appModule));
    this.sameCityDaoProvider = DoubleCheck.provider(PlaylistDaoFactory.create(appModule, appDatabaseProvider));
    this.playbackHistoryDaoProvider = DoubleCheck.provider(SearchDaoFactory.create(appModule, appDatabaseProvider));
    // Zendesk API over the app client; feedbackPresenterProvider on the next line is built on it.
    this.zendeskApiProvider = DoubleCheck.provider(ZendeskApiFactory.create(feedbackModule, appHttpClientProvider));
    this.feedbackPresenterProvider = DoubleCheck.provider(FeedbackPresenterFactory.create(feedbackModule, zendeskApiProvider,
        remoteConfigReaderProvider));
    this.feedbackApiProvider = DoubleCheck.provider(FeedbackApiFactory.create(feedbackModule, appHttpClientProvider));
    // feedbackApiProvider must already be set, since Java passes its current value to the factory
    // here.
    this.feedbackRepositoryProvider = DoubleCheck.provider(FeedbackRepositoryFactory.create(feedbackModule, feedbackApiProvider));
    // A view over feedbackRepositoryProvider rather than a new object. The lambda casts the cached
    // repository; the outer DoubleCheck then keeps that cast result, so both providers expose one
    // instance.
    this.feedbackConfigRepositoryProvider = DoubleCheck.provider(() -> (FeedbackConfigRepository) feedbackRepositoryProvider.get());
    this.followRecordDaoProvider = DoubleCheck.provider(ListDaoFactory.create(appModule, appDatabaseProvider));
    this.emojiDaoProvider = DoubleCheck.provider(EmojiDaoFactory.create(appModule, appDatabaseProvider));
    // Comes from ugcUploadModule, which Builder.build creates by default when none was added.
    this.uploadQueueStatusProvider = DoubleCheck.provider(VideoCacheFactory.create(ugcUploadModule));
    this.actionHandlerProvider = DoubleCheck.provider(CacheDaoFactory.create(appModule, appDatabaseProvider));
    this.searchRecommendApiProvider = DoubleCheck.provider(PreferencesFactory.create(appModule, appHttpClientProvider));
    // recommendDataSourceProvider needs searchRecommendApiProvider from the line above.
    this.recommendDataSourceProvider = DoubleCheck.provider(PreferenceStoreFactory.create(appModule, searchRecommendApiProvider));
    this.creatorCenterLauncherProvider = DoubleCheck.provider(CreatorCenterLauncherFactory.create(appModule, remoteConfigReaderProvider));
    // Also from ugcUploadModule, with no provider inputs.
    this.uploadTaskQueueProvider = DoubleCheck.provider(TaskSchedulerFactory.create(ugcUploadModule));
    this.followGuideRecordDaoProvider = DoubleCheck.provider(HistoryDaoFactory.create(appModule, appDatabaseProvider));
    // The login service is built over the app client; the login and profile screens receive it.
    this.loginServiceProvider = DoubleCheck.provider(LoginServiceFactory.create(appModule, appHttpClientProvider));
    this.ugcFeedApiProvider = DoubleCheck.provider(UgcFeedApiFactory.create(appModule, appHttpClientProvider));
    // LocationManager is a Kotlin object: its one instance is the binding.
    this.locationManagerProvider = InstanceFactory.create(LocationManager.INSTANCE);

    // A component has one binding per type, so the fields below, which name a binding above
    // under another name, read the same provider object.
    // The search screen's suggestion source (SyncerFactory's binding) is its hot-search repository.
    Provider<SuggestionsSource> suggestionsSourceProvider = DoubleCheck.provider(SyncerFactory.create(appModule, appHttpClientProvider, actionHandlerProvider));
    // An unscoped lambda over the scoped suggestion source, so every get casts the same cached
    // object. The cast throws ClassCastException if SyncerFactory's object does not implement
    // HotSearchRepository.
    this.hotSearchRepositoryProvider = () -> (HotSearchRepository) suggestionsSourceProvider.get();
    // Alias assignment: both fields now hold one provider object, so gets through either give the
    // same pool.
    this.filterVideoPoolProvider = filterVideoPool;
    // Same aliasing for the load control; PlayerManager's lazy wrapper and any reader of this
    // field resolve to one instance.
    this.playerLoadControlProvider = loadControlProvider;
  }

  @Override
  public EventReporter2 getEventReporter() {
    // The getters return scoped objects. The first call builds the instance through the factory
    // wired in initProviders, and later calls return that same object.
    return eventReporterProvider.get();
  }

  @Override
  public FlagStore getFlagStore() {
    return flagStoreProvider.get();
  }

  @Override
  public RemoteConfigReader getRemoteConfigReader() {
    return remoteConfigReaderProvider.get();
  }

  @Override
  public ConfigStore getConfigStore() {
    // Goes through the DelegateFactory to its scoped target, so callers get the same config store
    // that the user manager was built with.
    return configStoreProvider.get();
  }

  @Override
  public IUTMChannel getUtmChannel() {
    return utmChannelProvider.get();
  }

  @Override
  public PreferencesProvider getPreferencesProvider() {
    return preferencesProviderProvider.get();
  }

  @Override
  public IFilterVideoPool getFilterVideoPool() {
    // Reads filterVideoPool, the provider that filterVideoPoolProvider also holds; there is one
    // pool per component.
    return filterVideoPool.get();
  }

  @Override
  public IPlayerGuide getPlayerGuide() {
    return playerGuideProvider.get();
  }

  @Override
  public UserManager getUserManager() {
    // Returns the user manager from the cycle resolved in initProviders;
    // FeatureComponent.getUserManager returns this same object.
    return userManagerProvider.get();
  }

  @Override
  public ApiService apiService() {
    return apiServiceProvider.get();
  }

  @Override
  public PlaybackApi playbackApi() {
    return playbackApiProvider.get();
  }

  @Override
  public void inject(ProtoConverterFactory factory) {
    // The inject overrides discard the helper's return value; the work is the members set on the
    // passed object.
    fillProtoConverterFactory(factory);
  }

  @Override
  public void inject(HttpsRewriteInterceptor interceptor) {
    fillHttpsRewriteInterceptor(interceptor);
  }

  @Override
  public void inject(SensorsTrackerManager manager) {
    fillSensorsTrackerManager(manager);
  }

  @Override
  public void onPlayerManagerReady(PlayerManager manager) {
    // Despite the callback-style name, this only runs members injection on the player manager;
    // fillPlayerManager sets seven Lazy wrappers and builds none of the playback objects.
    fillPlayerManager(manager);
  }

  @Override
  public void inject(PushDispatcher dispatcher) {
    fillPushDispatcher(dispatcher);
  }

  @Override
  public void inject(PhoenixApplication application) {
    // The application receives Lazy wrappers only; see fillApplication.
    fillApplication(application);
  }

  @Override
  public void inject(FcmTokenReporter reporter) {
    fillFcmTokenReporter(reporter);
  }

  @Override
  public void inject(PlaybackHistoryManager history) {
    fillPlaybackHistoryManager(history);
  }

  @Override
  public void inject(PushService target) {
    fillServiceTarget(target);
  }

  @Override
  public void inject(NotificationStats stats) {
    fillNotificationStats(stats);
  }

  @Override
  public void injectShortcutBadgeReceiver(ShortcutBadgeReceiver receiver) {
    fillShortcutBadgeReceiver(receiver);
  }

  @Override
  public void inject(VerticalCustomSpeedRecycleView recycleView) {
    // A custom RecyclerView takes members from this component; fillSpeedRecycleView sets the
    // remote config reader and flag store on it.
    fillSpeedRecycleView(recycleView);
  }

  @Override
  public void inject(AbTestManager manager) {
    fillAbTestManager(manager);
  }

  @Override
  public void inject(TokenRefreshInterceptor interceptor) {
    fillTokenRefreshInterceptor(interceptor);
  }

  @Override
  public void injectUgcGuideActivity(UGCGuideActivity activity) {
    fillUgcGuideActivity(activity);
  }

  @Override
  public void inject(ResWebAction action) {
    fillResWebAction(action);
  }

  @Override
  public UserComponent.UserComponentBuilder getUserComponentBuilder() {
    // Each call returns a new builder, so every FeatureComponent built from it gets its own
    // feature-level scoped instances, while all of them share this component's outer providers.
    return new FragmentSubcomponentBuilder();
  }

  /**
   * Builds the user component. UserLogger is both a module of it and the instance bound through
   * bindInstance; the module is created here when it is not given.
   */
  private final class FragmentSubcomponentBuilder implements UserComponent.UserComponentBuilder {
    /**
     * Module used by initialize for the network-side factories; build() requires it.
     */
    private UserNetworkModule userNetworkModule;
    /**
     * Module instance of UserLogger. recommendLoggerProvider is built from this one, not from the
     * bound instance.
     */
    private UserLogger userLogger;
    private DataSourceModule dataSourceModule;
    private RetrofitApiModule retrofitApiModule;
    /**
     * The instance passed through bindInstance; build() requires it even though the module field
     * defaults separately.
     */
    private UserLogger boundUserLogger;

    @Override
    public UserComponent.UserComponentBuilder bindInstance(UserLogger logger) {
      // checkNotNull throws NullPointerException here for a null logger, before build() is
      // reached.
      this.boundUserLogger = Preconditions.checkNotNull(logger);
      return this;
    }

    @Override
    public UserComponent.UserComponentBuilder addModule(DataSourceModule dataSourceModule) {
      this.dataSourceModule = Preconditions.checkNotNull(dataSourceModule);
      return this;
    }

    @Override
    public UserComponent.UserComponentBuilder addModule(RetrofitApiModule retrofitApiModule) {
      this.retrofitApiModule = Preconditions.checkNotNull(retrofitApiModule);
      return this;
    }

    @Override
    public UserComponent.UserComponentBuilder addModule(UserNetworkModule networkModule) {
      this.userNetworkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    @Override
    public UserComponent build() {
      // Three modules and the bound logger are required; each missing one makes
      // checkBuilderRequirement throw IllegalStateException naming its class.
      Preconditions.checkBuilderRequirement(userNetworkModule, UserNetworkModule.class);
      Preconditions.checkBuilderRequirement(dataSourceModule, DataSourceModule.class);
      Preconditions.checkBuilderRequirement(retrofitApiModule, RetrofitApiModule.class);
      Preconditions.checkBuilderRequirement(boundUserLogger, UserLogger.class);
      // Only the UserLogger module has a default. Because the default is stored in the field, a
      // second build() on the same builder reuses it.
      if (userLogger == null) {
        userLogger = new UserLogger();
      }
      // The FeatureComponent constructor runs initialize right away, reading the outer provider
      // fields at this moment.
      return new FeatureComponent(userNetworkModule, userLogger, dataSourceModule,
          retrofitApiModule, boundUserLogger);
    }
  }

  @Override
  public DownloadStore getDownloadStore() {
    // Returns the scoped download store; the download screens and FileDownloader receive this same
    // object.
    return downloadStoreProvider.get();
  }

  @Override
  public VideoRepository getVideoRepository() {
    return videoRepositoryProvider.get();
  }

  @Override
  public ConnectivityMonitor getConnectivityMonitor() {
    return connectivityMonitorProvider.get();
  }

  @Override
  public RemoteConfigReader getNotificationManager() {
    // Returns navigatorProvider, not remoteConfigReaderProvider. Both are typed
    // RemoteConfigReader, but they are separate bindings with separate instances.
    return navigatorProvider.get();
  }

  @Override
  public VideoPlayerController getVideoPlayerController() {
    return videoPlayerControllerProvider.get();
  }

  @Override
  public AdCache getAdCache() {
    return adCacheProvider.get();
  }

  @Override
  public AdEventReporter getAdEventReporter() {
    return adEventReporterProvider.get();
  }

  @Override
  public AdController getAdController() {
    // The ad controller, wired over videoPlayerControllerProvider and adCountDaoProvider.
    return adControllerProvider.get();
  }

  @Override
  public void inject(UserSessionManager manager) {
    fillUserSessionManager(manager);
  }

  @Override
  public void inject(FileDownloader downloader) {
    fillFileDownloader(downloader);
  }

  /** The recommended-user cache asks the app component: its members are all app-level. */
  @Override
  public void inject(RecommendedFollowUserCache cache) {
    // Sets the same three outer values as FeatureComponent.injectRecommendedFollowUserCache, so
    // the cache ends up the same whichever component injects it.
    DataSourceInjector.setRemoteConfig(cache, configStoreProvider.get());
    // The database is the app-level scoped instance, shared with every DAO built in initProviders.
    DataSourceInjector.setDatabase(cache, appDatabaseProvider.get());
    DataSourceInjector.setPresenter(cache, userManagerProvider.get());
  }

  /**
   * These targets have no injected members (ConfigLoader and DownloadNotifier only static or
   * object state), so there is nothing to fill.
   */
  @Override
  public void inject(FollowManager target) {
  }

  @Override
  public void inject(FollowPresenterImpl target) {
  }

  @Override
  public void inject(ConfigLoader target) {
  }

  @Override
  public void inject(ConfigUpdater target) {
  }

  @Override
  public void inject(DownloadNotifier target) {
  }

  @Override
  public void inject(DownloadMonitor target) {
  }

  @Override
  public void inject(GuideManager target) {
  }

  @Override
  public void inject(GuideTracker target) {
  }

  @Override
  public void inject(PrivacyPolicyOpener opener) {
    // PrivacyPolicyOpener and TermsOfServiceOpener each receive just the remote config reader.
    fillPrivacyPolicyOpener(opener);
  }

  @Override
  public void inject(TermsOfServiceOpener opener) {
    fillTermsOfServiceOpener(opener);
  }

  @Override
  public void inject(WindowPlaybackService service) {
    // The window playback service gets the sync list helper and nothing else.
    fillWindowPlaybackService(service);
  }

  @Override
  public void inject(BgmDownloadManager manager) {
    fillBgmDownloadManager(manager);
  }

  @Override
  public void inject(GuideConfig guideConfig) {
    // GuideConfig's step setter is handed the OkDownload instance from downloaderProvider.
    fillGuideConfig(guideConfig);
  }

  @Override
  public void inject(SameCityTabInterceptor interceptor) {
    fillSameCityTabInterceptor(interceptor);
  }

  @Override
  public void inject(CreatorGuideActivity activity) {
    // The creator guide activity receives the remote config reader through its own injector.
    fillCreatorGuideActivity(activity);
  }

  private ProtoConverterFactory fillProtoConverterFactory(ProtoConverterFactory instance) {
    // Eager get: injecting the converter factory builds the event reporter if nothing has yet.
    ProtoFactoryInjector.injectDependency(instance, eventReporterProvider.get());
    return instance;
  }

  private HttpsRewriteInterceptor fillHttpsRewriteInterceptor(HttpsRewriteInterceptor instance) {
    // The rewrite interceptor takes the remote config reader at injection time, not lazily.
    HttpsRewriteInjector.injectConfig(instance, remoteConfigReaderProvider.get());
    return instance;
  }

  private SensorsTrackerManager fillSensorsTrackerManager(SensorsTrackerManager manager) {
    // Four calls to one overloaded inject, each chosen by its argument's static type. The four
    // values are set in this order, and a provider failing part way leaves the earlier fields set.
    SensorsTrackerInjector.inject(manager, remoteConfigReaderProvider.get());
    SensorsTrackerInjector.inject(manager, userManagerProvider.get());
    SensorsTrackerInjector.inject(manager, utmChannelProvider.get());
    SensorsTrackerInjector.inject(manager, configStoreProvider.get());
    return manager;
  }

  private PlayerManager fillPlayerManager(PlayerManager instance) {
    // DoubleCheck.lazy wraps each provider in a Lazy that calls get on first use and keeps the
    // result. Since the providers are scoped, the Lazy and any direct get return one object.
    LazyInjector.injectBandwidthMeterLazy(instance, DoubleCheck.lazy(bandwidthMeterProvider));
    // The data source factory's lazy get is what first builds the media client, cache and
    // bandwidth meter, unless another caller already has.
    LazyInjector.injectDataSourceFactoryLazy(instance, DoubleCheck.lazy(videoDataSourceFactoryProvider));
    LazyInjector.injectExtractorsFactoryLazy(instance, DoubleCheck.lazy(extractorsProvider));
    LazyInjector.injectCacheLazy(instance, DoubleCheck.lazy(cacheProvider));
    LazyInjector.injectFlagStoreLazy(instance, DoubleCheck.lazy(flagStoreProvider));
    LazyInjector.injectPreloadControllerLazy(instance, DoubleCheck.lazy(preloadControllerProvider));
    // Passes loadControlProvider, the same provider object that playerLoadControlProvider holds.
    LazyInjector.injectPlayerLoadControlLazy(instance, DoubleCheck.lazy(loadControlProvider));
    return instance;
  }

  private PushDispatcher fillPushDispatcher(PushDispatcher instance) {
    // Four eager gets. Injecting the push dispatcher builds the config store and the user manager,
    // and with them the auth API and the app client.
    PushMembersInjector.injectValue(instance, configStoreProvider.get());
    PushMembersInjector.injectValue(instance, userManagerProvider.get());
    PushMembersInjector.injectValue(instance, preloadControllerProvider.get());
    PushMembersInjector.injectValue(instance, connectivityMonitorProvider.get());
    return instance;
  }

  /**
   * Both dependencies are Lazy, so injecting the application creates neither the user manager nor
   * the appHttpClientProvider client. They are built on first use.
   */
  private PhoenixApplication fillApplication(PhoenixApplication instance) {
    ApplicationInjector.setUserManagerLazy(instance, DoubleCheck.lazy(userManagerProvider));
    ApplicationInjector.setHttpClientLazy(instance, DoubleCheck.lazy(appHttpClientProvider));
    return instance;
  }

  private FcmTokenReporter fillFcmTokenReporter(FcmTokenReporter instance) {
    // Unlike fillApplication, this get is eager: injecting the token reporter builds the app
    // client, and with it the account manager and remote config reader, on the spot.
    FcmTokenReporterInjector.injectClient(instance, appHttpClientProvider.get());
    return instance;
  }

  private PlaybackHistoryManager fillPlaybackHistoryManager(PlaybackHistoryManager instance) {
    // The played-video recorder and the remote config reader are both fetched at injection time.
    PlaybackHistoryInjector.injectReportDao(instance, playedVideoRecorderProvider.get());
    PlaybackHistoryInjector.injectRemoteConfigReader(instance, remoteConfigReaderProvider.get());
    return instance;
  }

  private PushService fillServiceTarget(PushService instance) {
    // All four values are Lazy, so nothing is built while the push service is injected; each is
    // created on its first get.
    ServiceLazyInjector.injectDao(instance, DoubleCheck.lazy(favoriteDaoProvider));
    ServiceLazyInjector.injectFlagStore(instance, DoubleCheck.lazy(flagStoreProvider));
    ServiceLazyInjector.injectRemoteConfigReader(instance, DoubleCheck.lazy(remoteConfigReaderProvider));
    ServiceLazyInjector.injectConfigStore(instance, DoubleCheck.lazy(configStoreProvider));
    return instance;
  }

  private NotificationStats fillNotificationStats(NotificationStats instance) {
    // Only a Lazy config store; the stats object can be injected before the config store's target
    // is ever requested.
    LazyMembersInjector.injectField(instance, DoubleCheck.lazy(configStoreProvider));
    return instance;
  }

  private ShortcutBadgeReceiver fillShortcutBadgeReceiver(ShortcutBadgeReceiver instance) {
    // The shortcut badge receiver gets the uploader, which in turn was wired over the config store
    // and the remote config reader.
    ShortcutBadgeInjector.inject(instance, uploaderProvider.get());
    return instance;
  }

  private VerticalCustomSpeedRecycleView fillSpeedRecycleView(VerticalCustomSpeedRecycleView instance) {
    RecycleViewAccessor.setRemoteConfig(instance, remoteConfigReaderProvider.get());
    RecycleViewAccessor.setFlagStore(instance, flagStoreProvider.get());
    return instance;
  }

  private AbTestManager fillAbTestManager(AbTestManager manager) {
    // The A/B test API is fetched eagerly, building the app client if needed, while the config
    // store on the next line stays lazy.
    AbTestInjector.inject(manager, abTestApiProvider.get());
    AbTestInjector.inject(manager, DoubleCheck.lazy(configStoreProvider));
    return manager;
  }

  private TokenRefreshInterceptor fillTokenRefreshInterceptor(TokenRefreshInterceptor instance) {
    // The user manager is passed lazily. An eager get() here would build the user manager, and
    // with it the auth API and appHttpClientProvider client, while this interceptor is being injected.
    TokenRefreshInjector.injectTokenManager(instance, DoubleCheck.lazy(userManagerProvider));
    // The flag store is fetched eagerly, unlike the user manager above it; the flag store has no
    // provider inputs, so this get builds nothing else.
    TokenRefreshInjector.injectFeatureConfig(instance, flagStoreProvider.get());
    return instance;
  }

  private UGCGuideActivity fillUgcGuideActivity(UGCGuideActivity instance) {
    UgcGuideInjector.inject(instance, remoteConfigReaderProvider.get());
    // The UGC guide activity gets the remote config reader and the config store, in that order.
    UgcGuideInjector.inject(instance, configStoreProvider.get());
    return instance;
  }

  private ResWebAction fillResWebAction(ResWebAction instance) {
    // Eager get of the app client: injecting a ResWebAction builds it if it does not yet exist.
    ResWebInjector.inject(instance, appHttpClientProvider.get());
    ResWebInjector.inject(instance, eventReporterProvider.get());
    return instance;
  }

  private UserSessionManager fillUserSessionManager(UserSessionManager instance) {
    // The session manager gets the same user manager that getUserManager returns.
    UserSessionManagerInjector.inject(instance, userManagerProvider.get());
    return instance;
  }

  private FileDownloader fillFileDownloader(FileDownloader instance) {
    // Three eager values: the OkDownload instance, the download store and the remote config
    // reader.
    FileDownloaderInjector.inject(instance, downloaderProvider.get());
    FileDownloaderInjector.inject(instance, downloadStoreProvider.get());
    FileDownloaderInjector.inject(instance, remoteConfigReaderProvider.get());
    return instance;
  }

  private PrivacyPolicyOpener fillPrivacyPolicyOpener(PrivacyPolicyOpener instance) {
    PrivacyPolicyOpenerInjector.inject(instance, remoteConfigReaderProvider.get());
    return instance;
  }

  private TermsOfServiceOpener fillTermsOfServiceOpener(TermsOfServiceOpener instance) {
    TermsOfServiceOpenerInjector.inject(instance, remoteConfigReaderProvider.get());
    return instance;
  }

  private WindowPlaybackService fillWindowPlaybackService(WindowPlaybackService instance) {
    // The sync list helper is the only value set on WindowPlaybackService.
    WindowPlaybackServiceInjector.inject(instance, syncListHelperProvider.get());
    return instance;
  }

  private BgmDownloadManager fillBgmDownloadManager(BgmDownloadManager instance) {
    // BgmDownloadManager and FileDownloader share the one OkDownload instance.
    BgmDownloadManagerInjector.inject(instance, downloaderProvider.get());
    return instance;
  }

  private GuideConfig fillGuideConfig(GuideConfig instance) {
    // setGuideStep receives the OkDownload object; the setter name is kept as it stands.
    GuideConfigInjector.setGuideStep(instance, downloaderProvider.get());
    return instance;
  }

  private SameCityTabInterceptor fillSameCityTabInterceptor(SameCityTabInterceptor instance) {
    // The same-city tab interceptor takes the remote config reader and then the flag store.
    SameCityTabInterceptorInjector.inject(instance, remoteConfigReaderProvider.get());
    SameCityTabInterceptorInjector.inject(instance, flagStoreProvider.get());
    return instance;
  }

  private CreatorGuideActivity fillCreatorGuideActivity(CreatorGuideActivity instance) {
    // The creator guide activity receives only the remote config reader.
    CreatorGuideActivityInjector.inject(instance, remoteConfigReaderProvider.get());
    return instance;
  }

    /**
     * Per-user subgraph. Non-static inner class, so each FeatureComponent is tied to one DaggerAppComponent. In
     * initialize it reads the outer provider fields once, at construction time, so those fields
     * must already be assigned before a FeatureComponent is created.
     */
    final class FeatureComponent implements UserComponent {

    /**
     * The user-level client, built in initialize from the outer user manager, account manager and
     * remote config reader plus this component's playbackControllerProvider. Each FeatureComponent
     * has its own client, and most feature APIs are built over it.
     */
    private Provider<HttpClient> userHttpClientProvider;
        /**
         * Built by MessageCenterFactory over commentDataSource2Provider, the user manager and the
         * config store; the message board input bar, reply and chat fragments receive it.
         */
        private Provider<PostCommentHandler> postCommentHandlerProvider;
        /**
         * Built by FollowRepositoryFactory over taskApiProvider. The media template, template item
         * list and media tab fragments share this one instance.
         */
        private Provider<MediaSource> mediaSourceProvider;
        /**
         * Built over cardViewHolderFactoryProvider and read by the multi-tab fragments and the
         * home feed.
         */
        private Provider<AdapterFactory.ExposureListener> exposureListenerProvider;
        /**
         * Assigned last in initialize because it needs three feature providers and five outer
         * ones. StaggeredDiscoveryFragment and ReportTarget receive it.
         */
        private Provider<VideoDetailLoader2> videoDetailLoader2Provider;
        /**
         * A DoubleCheck around a lambda that constructs a VideoFavoriteRepository from
         * recommendationConfigProvider, so there is one per FeatureComponent. PlaybackViewHolder
         * receives it.
         */
        private Provider<VideoDetailLoader> videoDetailLoaderProvider;
        /**
         * Built by CardHandlerFactory from the network module with no provider inputs. List
         * fragments, the container view holder, NotInterestedHandler and FeedbackReporter all
         * receive this one callback.
         */
        private Provider<CardDataCallback> cardDataCallbackProvider;
        /**
         * Built from the recommendation config, the outer user manager and
         * accountStateListenerProvider. It is passed as the follow stats, state store, follow
         * controller or share presenter input, depending on the target.
         */
        private Provider<AccountBinder> accountBinderProvider;
        /**
         * Built by CoreStoreFactory over analyticsApiProvider; it is the third of the four common
         * card-holder members.
         */
        private Provider<ExposureReporter2> exposureReporterProvider;
        /**
         * Built over likedVideoDaoProvider; ShareVideoFileWithLinkHandler and
         * CampaignPopupWindowController receive it.
         */
        private Provider<FeedRepository> feedRepositoryProvider;
        /**
         * Built from commentDataSourceProvider and the outer remote config reader; the feed layer
         * of ImmersivePlaybackViewHolder receives it.
         */
        private Provider<CommentBubbleSource> commentBubbleSourceProvider;
        /**
         * Built over commentDataSourceProvider and the outer user manager. The comment popup,
         * input bar, report dialog, base comment holder and immersive holder share this instance.
         */
        private Provider<CommentPresenter> commentPresenterProvider;
        /**
         * Built over commentApiServiceProvider alone.
         */
        private Provider<CommentApiDataSource> commentApiDataSourceProvider;
        /**
         * Built by UgcPostApiFactory over the user client. EditBioFragment and EditEmailFragment
         * receive it, and it is also an input of personalPageStateProvider and is passed to
         * UGCHelper and UpdateUserProfileViewModel.
         */
        private Provider<Validator> validatorProvider;
        /**
         * Built over the comment API service and the outer configStore2Provider. The comment
         * popup, input bars and ExpandMoreRepliesViewHolder read it.
         */
        private Provider<CommentDataSource> commentDataSourceProvider;
        /**
         * Built over validatorProvider, so it is assigned after that provider in initialize.
         * Menu-card holders, MainActivity, GuideHelper and the personal page receive it.
         */
        private Provider<PersonalPageState> personalPageStateProvider;
        /**
         * Upload API from the route module over the user client; UgcUploadTask receives it as a
         * direct field write.
         */
        private Provider<FileUploadApi> uploadApiProvider;
        /**
         * Built over the outer appDatabaseProvider; feedRepositoryProvider is wired on it.
         */
        private Provider<LikedVideoDao> likedVideoDaoProvider;
        /**
         * Built by OnlineServiceFactory over the user client. The aggregate source, video detail
         * loader, account binder, same-city feed and recommend logger all take it.
         */
        private Provider<RecommendationConfig> recommendationConfigProvider;
        /**
         * Combines the mixed list page source, the recommendation config and the outer
         * configStore2Provider; the detail, hashtag and search presenter targets receive it.
         */
        private Provider<AggregateDataSource> aggregateDataSourceProvider;
        /**
         * Built by AdapterServiceFactory over the user client; baseApiProvider takes it.
         */
        private Provider<FeedService> feedServiceProvider;
        /**
         * Built over topicApiProvider and configStore2Provider; HotSearchFragment and
         * TopicDetailFragment receive it.
         */
        private Provider<TopicApiService> topicApiServiceProvider;
        /**
         * Built by MusicDataSourceImplFactory over the user client and consumed by
         * musicDataSourceProvider.
         */
        private Provider<MusicApi> musicApiProvider;
        /**
         * Upload task source from the route module; UgcUploadTask and UgcVideoManager receive it.
         */
        private Provider<UGCApi> ugcApiProvider;
        /**
         * Built by TopicSearchFactory from the route module over the user client.
         */
        private Provider<ListRemoteApi> listRemoteApiProvider;
        /**
         * Built over musicApiProvider. The music fragments, BGM screens, MusicViewHolder and
         * BgmMusicLoader share this one instance.
         */
        private Provider<MusicDataSource> musicDataSourceProvider;
        /**
         * Built over the outer sameCityDaoProvider; SameCityListFragment receives it directly as
         * cityStore.
         */
        private Provider<SameCityStore> sameCityStoreProvider;
        /**
         * Assigned first in initialize because userHttpClientProvider, on the next line, takes it.
         */
        private Provider<PlaybackController> playbackControllerProvider;
        /**
         * Same-city API over the user client; sameCityFeedSourceProvider takes it.
         */
        private Provider<SameCityApi> sameCityApiProvider;
        /**
         * Combines the same-city API, the recommendation config, the outer user manager and
         * configStore2Provider.
         */
        private Provider<SameCityFeedSource> sameCityFeedSourceProvider;

        /**
         * Each call to getChildComponentBuilder returns a fresh builder, so module state set on
         * one builder never leaks into another activity component.
         */
        final class ActivityComponentBuilder implements ActivityComponent.Builder {
            /**
             * Null until withActivityModule or addModule(ActivityModule) runs; build() rejects a
             * builder left in that state.
             */
            private ActivityModule activityModule;

            /**
             * Private, so getChildComponentBuilder is the only way a builder is created.
             */
            private ActivityComponentBuilder() {}

            @Override
            public ActivityComponent.Builder addModule(ActivityModule activityModule) {
                // Forwards to withActivityModule, so both entry points share one null check and
                // one field.
                return withActivityModule(activityModule);
            }

            @Override
            @Deprecated
            public ActivityComponent.Builder addModule(ActivityFragmentModule module) {
                // Forwards to withPlayerTrackingModule, which checks the module and discards it.
                return withPlayerTrackingModule(module);
            }

            // The module is only null-checked; nothing from it is kept.
            @Deprecated
            public FeatureComponent.ActivityComponentBuilder withPlayerTrackingModule(ActivityFragmentModule module) {
                // checkNotNull throws NullPointerException for a null module even though the value
                // is not kept.
                Preconditions.checkNotNull(module);
                return this;
            }

            public FeatureComponent.ActivityComponentBuilder withActivityModule(ActivityModule activityModule) {
                // A second call replaces the stored module; build() uses whichever was set last.
                this.activityModule = Preconditions.checkNotNull(activityModule);
                return this;
            }

            /**
             * activityModule is the only required input. build() checks it before constructing, so
             * calling build() without withActivityModule or addModule does not produce a
             * component.
             */
            @Override
            public ActivityComponent build() {
                Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
                // Each build() returns a new ActivityComponentImpl. It owns no providers, so every
                // one built from this FeatureComponent shares that component's scoped objects.
                return new ActivityComponentImpl(activityModule);
            }
        }

        /**
         * Performs members injection for screens, dialogs and view holders. It reads providers
         * from the enclosing FeatureComponent and from DaggerAppComponent, keeping only the
         * ActivityModule for values built fresh on each injection.
         */
        final class ActivityComponentImpl implements ActivityComponent {
            /**
             * Handed to the ActivityModule factories of the objects built anew on each injection.
             */
            private final ActivityModule activityModule;

            private ActivityComponentImpl(ActivityModule activityModule) {
                // Stored without a null check here; the builder's checkBuilderRequirement has
                // already rejected a missing module.
                this.activityModule = activityModule;
            }

            /**
             * DownloadedFragment lists what the download store holds.
             */
            private DownloadedFragment injectDownloadedFragment2(DownloadedFragment fragment) {
                // Writes the field directly instead of going through an injector class, so the
                // field must stay visible to this package.
                fragment.downloadStore = DaggerAppComponent.this.downloadStoreProvider.get();
                return fragment;
            }

            /**
             * The list members of NetworkMixedListFragment and PlayableListFragment first, then
             * AbsVideoDetailFragment's five, then this fragment's own aggregate data source.
             */
            private RcmdVideoDetailFragment injectRcmdVideoDetailFragment2(RcmdVideoDetailFragment fragment) {
                MixedListInjector.inject(fragment, FeatureComponent.this.cardDataCallbackProvider.get());
                // baseApiProvider was wired in initialize from seven feature providers, so its
                // first get here can build a large part of the list stack.
                NetworkMixedListFragmentMembersInjector.inject(fragment, FeatureComponent.this.baseApiProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(fragment, DaggerAppComponent.this.accountManagerProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(fragment, DaggerAppComponent.this.eventReporterProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(fragment, DaggerAppComponent.this.syncListHelperProvider.get());
                // The preload step places RcmdVideoDetailFragment between the list members and the
                // detail members.
                PreloadFragmentInjector.injectDependency(fragment, DaggerAppComponent.this.preloadControllerProvider.get());
                // flagStoreProvider and configStoreProvider are separate providers, and this
                // fragment receives both.
                AbsVideoDetailFragmentInjector.setFlagStore(fragment, DaggerAppComponent.this.flagStoreProvider.get());
                AbsVideoDetailFragmentInjector.setRemoteConfig(fragment, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                AbsVideoDetailFragmentInjector.setPlayerController(fragment, DaggerAppComponent.this.videoPlayerControllerProvider.get());
                AbsVideoDetailFragmentInjector.setConfigStore(fragment, DaggerAppComponent.this.configStoreProvider.get());
                AbsVideoDetailFragmentInjector.setUserManager(fragment, DaggerAppComponent.this.userManagerProvider.get());
                // The same aggregate data source object that
                // FeatureComponent.getAggregateDataSource returns.
                VideoDetailFragmentInjector.inject(fragment, FeatureComponent.this.aggregateDataSourceProvider.get());
                return fragment;
            }

            private SearchAllCreatorsFragment injectSearchAllCreatorsFragment2(SearchAllCreatorsFragment fragment) {
                // The recommend data source is built over the search recommend API, which in turn
                // sits on the app client.
                SearchAllCreatorsFragmentInjector.injectDependency(fragment, DaggerAppComponent.this.recommendDataSourceProvider.get());
                return fragment;
            }

            private AppShareDialogFragment injectAppShareDialogFragment2(AppShareDialogFragment fragment) {
                // The app share dialog receives only the remote config reader.
                AppShareDialogFragmentInjector.injectRemoteConfig(fragment, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                return fragment;
            }

            private CommentPopupFragment injectCommentPopupFragment2(CommentPopupFragment fragment) {
                // The first two values come from this FeatureComponent and the user manager from
                // the outer one; all three are fetched eagerly in this order.
                CommentPopupFragmentInjector.inject(fragment, FeatureComponent.this.commentDataSourceProvider.get());
                CommentPopupFragmentInjector.inject(fragment, FeatureComponent.this.commentPresenterProvider.get());
                CommentPopupFragmentInjector.inject(fragment, DaggerAppComponent.this.userManagerProvider.get());
                return fragment;
            }

            private CommentInputBarFragment injectCommentInputBarFragment2(CommentInputBarFragment fragment) {
                CommentInputBarFragmentInjector.inject(fragment, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                // The same comment presenter instance as the comment popup, so the bar and the
                // popup act on one object.
                CommentInputBarFragmentInjector.inject(fragment, FeatureComponent.this.commentPresenterProvider.get());
                // One call with three arguments: Java evaluates the three gets left to right
                // before injectEmoji runs, so a failing provider stops the call with none of the
                // three set by it.
                CommentInputBarFragmentInjector.injectEmoji(fragment, FeatureComponent.this.commentDataSourceProvider.get(), FeatureComponent.this.emojiRecordRepositoryProvider.get(), DaggerAppComponent.this.configStoreProvider.get());
                return fragment;
            }

            private PUGCVideoDetailActivity injectPUGCVideoDetailActivity2(PUGCVideoDetailActivity activity) {
                // This activity receives cardViewHolderFactory through its own injector.
                PUGCVideoDetailActivityInjector.inject(activity, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                PUGCVideoDetailActivityInjector.inject(activity, DaggerAppComponent.this.userManagerProvider.get());
                // detailActivityDelegate builds a new observer each time, so no two activities
                // share one.
                PUGCVideoDetailActivityInjector.inject(activity, detailActivityDelegate());
                return activity;
            }

            /**
             * The download reward ad observer, a new one for each activity.
             */
            private AdLoadObserver detailActivityDelegate() {
                // Unscoped: a plain constructor call with no provider behind it.
                return new DownloadRewardAdObserver();
            }

            private ExpandMoreRepliesViewHolder injectExpandMoreRepliesViewHolder2(ExpandMoreRepliesViewHolder holder) {
                // These CommonMembersInjector calls are a fixed prefix shared by every view
                // holder in this class. Keep their set and order the same across all of them.
                CommonMembersInjector.inject(holder, FeatureComponent.this.userHttpClientProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.eventReporterProvider.get());
                CommonMembersInjector.inject(holder, FeatureComponent.this.exposureReporterProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.flagStoreProvider.get());
                // setPresenter receives the comment data source, the member this holder adds after
                // the common group.
                ExpandMoreRepliesViewHolderInjector.setPresenter(holder, FeatureComponent.this.commentDataSourceProvider.get());
                return holder;
            }

            private CommentReportDialogFragment injectCommentReportDialogFragment2(CommentReportDialogFragment fragment) {
                CommentReportDialogFragmentInjector.inject(fragment, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                // The report dialog shares the comment presenter with the popup and the input bar.
                CommentReportDialogFragmentInjector.inject(fragment, FeatureComponent.this.commentPresenterProvider.get());
                return fragment;
            }

            private BaseCommentViewHolder injectBaseCommentViewHolder2(BaseCommentViewHolder holder) {
                CommonMembersInjector.inject(holder, FeatureComponent.this.userHttpClientProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.eventReporterProvider.get());
                CommonMembersInjector.inject(holder, FeatureComponent.this.exposureReporterProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.flagStoreProvider.get());
                // After the common group, the base comment holder adds the user manager, the
                // config store and the comment presenter, in that order.
                BaseCommentViewHolderInjector.setUserManager(holder, DaggerAppComponent.this.userManagerProvider.get());
                BaseCommentViewHolderInjector.setConfigStore(holder, DaggerAppComponent.this.configStoreProvider.get());
                BaseCommentViewHolderInjector.setCommentPresenter(holder, FeatureComponent.this.commentPresenterProvider.get());
                return holder;
            }

            /**
             * The groups run in the order common, feed, immersive, then immersive playback.
             */
            private ImmersivePlaybackViewHolder injectImmersivePlaybackViewHolder2(ImmersivePlaybackViewHolder holder) {
                CommonMembersInjector.inject(holder, FeatureComponent.this.userHttpClientProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.eventReporterProvider.get());
                CommonMembersInjector.inject(holder, FeatureComponent.this.exposureReporterProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.flagStoreProvider.get());
                FeedViewHolderInjector.inject(holder, FeatureComponent.this.commentBubbleSourceProvider.get());
                // A second flag store get, for the immersive group; being scoped, it returns the
                // same object as the common group's.
                ImmersiveViewHolderInjector.inject(holder, DaggerAppComponent.this.flagStoreProvider.get());
                // setConfig receives the comment presenter; the setter name is kept as it stands.
                ImmersivePlaybackViewHolderInjector.setConfig(holder, FeatureComponent.this.commentPresenterProvider.get());
                return holder;
            }

            private ShareAppGuidePopup injectShareAppGuidePopup(ShareAppGuidePopup popup) {
                // The share app guide popup reads the config store and then the remote config
                // reader, both app-level.
                ShareAppGuidePopupInjector.inject(popup, DaggerAppComponent.this.configStoreProvider.get());
                ShareAppGuidePopupInjector.inject(popup, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                return popup;
            }

            private RatingGuidePopElement injectRatingGuidePopElement(RatingGuidePopElement popElement) {
                // The rating guide element receives the same two values as the share popup, in the
                // same order.
                RatingGuidePopElementInjector.inject(popElement, DaggerAppComponent.this.configStoreProvider.get());
                RatingGuidePopElementInjector.inject(popElement, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                return popElement;
            }

            private HomepageDialogFragment injectHomepageDialogFragment2(HomepageDialogFragment fragment) {
                HomepageDialogFragmentInjector.inject(fragment, DaggerAppComponent.this.configStoreProvider.get());
                // The homepage dialog receives the feature component's card view holder factory
                // after the config store.
                HomepageDialogFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                return fragment;
            }

            private HomepagePopElement injectHomepagePopElement(HomepagePopElement popElement) {
                HomepagePopElementInjector.inject(popElement, DaggerAppComponent.this.configStoreProvider.get());
                HomepagePopElementInjector.inject(popElement, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                // videoRepositoryProvider and utmChannelProvider are read only by this method.
                HomepagePopElementInjector.inject(popElement, DaggerAppComponent.this.videoRepositoryProvider.get());
                // The UTM channel is the last of the four values set on the homepage element.
                HomepagePopElementInjector.inject(popElement, DaggerAppComponent.this.utmChannelProvider.get());
                return popElement;
            }

            private RatingGuideDialogFragment injectRatingGuideDialogFragment2(RatingGuideDialogFragment fragment) {
                // The rating guide dialog receives only the config store.
                RatingGuideDialogFragmentInjector.inject(fragment, DaggerAppComponent.this.configStoreProvider.get());
                return fragment;
            }

            /**
             * BaseDialogFragment declares no injected members, so there is nothing to set.
             */
            private BaseDialogFragment injectBaseDialogFragment2(BaseDialogFragment fragment) {
                return fragment;
            }

            /**
             * This fragment takes loginService through its own injector.
             */
            private ProfileFragment injectProfileFragment2(ProfileFragment fragment) {
                ProfileFragmentInjector.inject(fragment, DaggerAppComponent.this.userManagerProvider.get());
                // The login service is set between the user manager and the flag store.
                ProfileFragmentInjector.inject(fragment, DaggerAppComponent.this.loginServiceProvider.get());
                ProfileFragmentInjector.inject(fragment, DaggerAppComponent.this.flagStoreProvider.get());
                // The creator center launcher is wired over the remote config reader in
                // initProviders.
                ProfileFragmentInjector.inject(fragment, DaggerAppComponent.this.creatorCenterLauncherProvider.get());
                return fragment;
            }

            private SettingsFragment injectSettingsFragment2(SettingsFragment fragment) {
                // Five overloads of injectDependency, each chosen by its argument's static type;
                // the values are set in the order written.
                SettingsFragmentInjector.injectDependency(fragment, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                SettingsFragmentInjector.injectDependency(fragment, DaggerAppComponent.this.flagStoreProvider.get());
                SettingsFragmentInjector.injectDependency(fragment, DaggerAppComponent.this.configStoreProvider.get());
                SettingsFragmentInjector.injectDependency(fragment, DaggerAppComponent.this.eventReporterProvider.get());
                SettingsFragmentInjector.injectDependency(fragment, DaggerAppComponent.this.userManagerProvider.get());
                return fragment;
            }

            private LoginActivity injectLoginActivity2(LoginActivity activity) {
                LoginActivityInjector.injectUserManager(activity, DaggerAppComponent.this.userManagerProvider.get());
                // injectRouter receives the card view holder factory; the setter name is kept as
                // it stands.
                LoginActivityInjector.injectRouter(activity, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                LoginActivityInjector.injectConfigStore(activity, DaggerAppComponent.this.configStoreProvider.get());
                return activity;
            }

            private LoginFragment injectLoginFragment2(LoginFragment fragment) {
                // The login service first, then the user manager through injectPresenter.
                LoginFragmentInjector.injectLoginService(fragment, DaggerAppComponent.this.loginServiceProvider.get());
                LoginFragmentInjector.injectPresenter(fragment, DaggerAppComponent.this.userManagerProvider.get());
                return fragment;
            }

            private BaseUserProfileDialogFragment injectBaseUserProfileDialogFragment2(BaseUserProfileDialogFragment fragment) {
                // The profile dialog base receives the user manager alone.
                BaseUserProfileDialogFragmentInjector.inject(fragment, DaggerAppComponent.this.userManagerProvider.get());
                return fragment;
            }

            private UserCommentsFragment injectUserCommentsFragment2(UserCommentsFragment fragment) {
                MixedListInjector.inject(fragment, FeatureComponent.this.cardDataCallbackProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(fragment, FeatureComponent.this.baseApiProvider.get());
                // Unlike the other list fragments, this one routes the card factory and, further
                // down, the sync helper through MixedListFragmentInjector instead of
                // NetworkMixedListFragmentMembersInjector.
                MixedListFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(fragment, DaggerAppComponent.this.accountManagerProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(fragment, DaggerAppComponent.this.eventReporterProvider.get());
                MixedListFragmentInjector.inject(fragment, DaggerAppComponent.this.syncListHelperProvider.get());
                // The comments tab reads the user's moments, while the comment popup uses
                // commentDataSourceProvider. Keep the two apart when editing.
                UserCommentsFragmentInjector.inject(fragment, FeatureComponent.this.momentRepositoryProvider.get());
                // The user manager is the last value, set after the moment repository.
                UserCommentsFragmentInjector.inject(fragment, DaggerAppComponent.this.userManagerProvider.get());
                return fragment;
            }

            private MomentCommentViewHolder injectMomentCommentViewHolder2(MomentCommentViewHolder holder) {
                CommonMembersInjector.inject(holder, FeatureComponent.this.userHttpClientProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.eventReporterProvider.get());
                CommonMembersInjector.inject(holder, FeatureComponent.this.exposureReporterProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.flagStoreProvider.get());
                // After the common group, the moment holder adds only the user manager.
                MomentCommentViewHolderInjector.inject(holder, DaggerAppComponent.this.userManagerProvider.get());
                return holder;
            }

            private PersonalPageActivity injectPersonalPageActivity2(PersonalPageActivity activity) {
                // injectPresenter receives the user manager for the personal page activity.
                PersonalPageActivityInjector.injectPresenter(activity, DaggerAppComponent.this.userManagerProvider.get());
                return activity;
            }

            private EditBioFragment injectEditBioFragment2(EditBioFragment fragment) {
                // injectNavigator receives the remote config reader; the setter name is kept as it
                // stands.
                EditBioFragmentInjector.injectNavigator(fragment, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                EditBioFragmentInjector.injectPresenter(fragment, DaggerAppComponent.this.userManagerProvider.get());
                // validatorProvider is shared only between EditBioFragment and
                // EditEmailFragment.
                EditBioFragmentInjector.injectValidator(fragment, FeatureComponent.this.validatorProvider.get());
                return fragment;
            }

            private EditEmailFragment injectEditEmailFragment2(EditEmailFragment fragment) {
                // The email editor receives the user manager and then the validator; the bio
                // editor also gets the remote config reader.
                EditEmailFragmentInjector.injectPresenter(fragment, DaggerAppComponent.this.userManagerProvider.get());
                EditEmailFragmentInjector.injectValidator(fragment, FeatureComponent.this.validatorProvider.get());
                return fragment;
            }

            private HomeFragment injectHomeFragment2(HomeFragment fragment) {
                // These three provider names have no qualifier. Java resolves them to the
                // enclosing FeatureComponent's fields, the same objects the FeatureComponent.this
                // form names elsewhere.
                MultiTabMembersInjector.injectDependency(fragment, exposureListenerProvider.get());
                MultiTabMembersInjector.injectDependency(fragment, baseApiProvider.get());
                MultiTabMembersInjector.injectDependency(fragment, listPageCacheProvider.get());
                MultiTabMembersInjector.injectDependency(fragment, DaggerAppComponent.this.eventReporterProvider.get());
                // The config store is set twice on this fragment: here through the multi-tab
                // injector and again through HomeFragmentInjector; both gets return one instance.
                MultiTabMembersInjector.injectDependency(fragment, DaggerAppComponent.this.configStoreProvider.get());
                HomeFragmentInjector.inject(fragment, DaggerAppComponent.this.userManagerProvider.get());
                HomeFragmentInjector.inject(fragment, DaggerAppComponent.this.flagStoreProvider.get());
                HomeFragmentInjector.inject(fragment, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                HomeFragmentInjector.inject(fragment, DaggerAppComponent.this.configStoreProvider.get());
                // The card view holder factory is the last value set on the home fragment.
                HomeFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                return fragment;
            }

            private DownloadedVideoViewHolder injectDownloadedVideoViewHolder(DownloadedVideoViewHolder holder) {
                // This holder receives the four common members and nothing more.
                CommonMembersInjector.inject(holder, FeatureComponent.this.userHttpClientProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.eventReporterProvider.get());
                CommonMembersInjector.inject(holder, FeatureComponent.this.exposureReporterProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.flagStoreProvider.get());
                return holder;
            }

            private AbsPersonalPageFragment injectAbsPersonalPageFragment2(AbsPersonalPageFragment fragment) {
                // The login service and config store are first set here through
                // PersonalPageListInjector, then again further down through
                // AbsPersonalPageFragmentInjector.
                PersonalPageListInjector.inject(fragment, DaggerAppComponent.this.loginServiceProvider.get());
                PersonalPageListInjector.inject(fragment, DaggerAppComponent.this.configStoreProvider.get());
                AbsPersonalPageFragmentInjector.injectPageState(fragment, FeatureComponent.this.personalPageStateProvider.get());
                AbsPersonalPageFragmentInjector.injectUserManager(fragment, DaggerAppComponent.this.userManagerProvider.get());
                AbsPersonalPageFragmentInjector.injectFlagStore(fragment, DaggerAppComponent.this.flagStoreProvider.get());
                AbsPersonalPageFragmentInjector.injectRemoteConfig(fragment, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                // ThemeManager has no binding of its own; each page gets a new one.
                AbsPersonalPageFragmentInjector.injectThemeManager(fragment, new ThemeManager());
                AbsPersonalPageFragmentInjector.injectCardViewHolderFactory(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                AbsPersonalPageFragmentInjector.injectLoginService(fragment, DaggerAppComponent.this.loginServiceProvider.get());
                // injectFollowStats receives the account binder.
                AbsPersonalPageFragmentInjector.injectFollowStats(fragment, FeatureComponent.this.accountBinderProvider.get());
                AbsPersonalPageFragmentInjector.injectConfigStore(fragment, DaggerAppComponent.this.configStoreProvider.get());
                // The download store is the same instance that DownloadedFragment lists.
                AbsPersonalPageFragmentInjector.injectDownloadStore(fragment, DaggerAppComponent.this.downloadStoreProvider.get());
                // injectAnalytics receives the config store, the third time that value is set on
                // this fragment.
                AbsPersonalPageFragmentInjector.injectAnalytics(fragment, DaggerAppComponent.this.configStoreProvider.get());
                return fragment;
            }

        /**
         * Layers calls in a fixed order: the CommonMembersInjector calls, then the
         * MenuCardViewHolderInjector ones. The same prefix opens injectMenuCardViewHolder2 and
         * injectVideoCardViewHolder2. A change to one layer has to be repeated in every method
         * that uses it.
         */
        private LargeCoverVideoViewHolder injectLargeCoverVideoViewHolder(
            LargeCoverVideoViewHolder instance) {
          // Unqualified names resolve by scope: userHttpClientProvider, exposureReporterProvider
          // and personalPageStateProvider to FeatureComponent, and eventReporterProvider,
          // flagStoreProvider and userManagerProvider to DaggerAppComponent, since neither inner
          // class declares those three.
          CommonMembersInjector.injectDependency(instance, userHttpClientProvider.get());

          CommonMembersInjector.injectDependency(instance, eventReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, exposureReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, flagStoreProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, userManagerProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, personalPageStateProvider.get());

          // Comes from the static getInstance rather than a provider, so the holder shares
          // whatever object that accessor keeps, and FeatureComponent's inject(UgcVideoManager)
          // sets members on it.
          MenuCardViewHolderInjector.injectDependency(instance, UgcVideoManager.getInstance());

          return instance;
        }

            /**
             * Gets what PlaybackViewHolder gets, in the same group order (Common, Player, Follow),
             * but the detail loader and share presenter, which only that holder has. Keep the two
             * methods in step when a group changes. Returns the instance it received.
             */
            private TimelineVideoViewHolder injectTimelineVideoViewHolder(TimelineVideoViewHolder holder) {
                // The Common values are the same set, in the same order, that PlaybackViewHolder
                // receives.
                CommonMembersInjector.inject(holder, FeatureComponent.this.userHttpClientProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.eventReporterProvider.get());
                CommonMembersInjector.inject(holder, FeatureComponent.this.exposureReporterProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.flagStoreProvider.get());
                // The Player group receives the event reporter again, the same scoped object as in
                // the Common group.
                PlayerInjector.inject(holder, DaggerAppComponent.this.eventReporterProvider.get());
                // The Follow group receives the flag store; the same one the common group set.
                FollowInjector.inject(holder, DaggerAppComponent.this.flagStoreProvider.get());
                return holder;
            }

            /**
             * Mirrors injectTimelineVideoViewHolder, with the Player group's detail loader and
             * share presenter added.
             */
            private PlaybackViewHolder injectPlaybackViewHolder(PlaybackViewHolder playbackViewHolder) {
                CommonMembersInjector.inject(playbackViewHolder, FeatureComponent.this.userHttpClientProvider.get());
                CommonMembersInjector.inject(playbackViewHolder, DaggerAppComponent.this.eventReporterProvider.get());
                CommonMembersInjector.inject(playbackViewHolder, FeatureComponent.this.exposureReporterProvider.get());
                CommonMembersInjector.inject(playbackViewHolder, DaggerAppComponent.this.flagStoreProvider.get());
                PlayerInjector.inject(playbackViewHolder, DaggerAppComponent.this.eventReporterProvider.get());
                // The detail loader here is the VideoFavoriteRepository built by
                // videoDetailLoaderProvider's lambda, one per FeatureComponent.
                PlayerInjector.inject(playbackViewHolder, FeatureComponent.this.videoDetailLoaderProvider.get());
                // Not scoped: ActivityModule builds a new share presenter on each injection, over
                // the account binder.
                PlayerInjector.inject(playbackViewHolder, activityModule.provideVideoSharePresenter(FeatureComponent.this.accountBinderProvider.get()));
                FollowInjector.inject(playbackViewHolder, DaggerAppComponent.this.flagStoreProvider.get());
                return playbackViewHolder;
            }

            private CardStackViewHolder injectCardStackViewHolder(CardStackViewHolder cardStackViewHolder) {
                // setCard receives the sync list helper; the setter names in this method are kept
                // as they stand.
                CardStackInjector.setCard(cardStackViewHolder, DaggerAppComponent.this.syncListHelperProvider.get());
                CardStackInjector.setPresenter(cardStackViewHolder, DaggerAppComponent.this.userManagerProvider.get());
                // setStateStore receives the account binder.
                CardStackInjector.setStateStore(cardStackViewHolder, FeatureComponent.this.accountBinderProvider.get());
                CardStackInjector.setTracker(cardStackViewHolder, DaggerAppComponent.this.eventReporterProvider.get());
                return cardStackViewHolder;
            }

            /**
             * Shared list-fragment sequence: one MixedList value, then five NetworkMixedList
             * values, then the fragment's own members. AbsVideoDetail and UGCFeedVideos follow the
             * same sequence; AbsVideoDetail adds PreloadFragmentInjector.
             */
            private PostsFragment injectPostsFragment(PostsFragment postsFragment) {
                MixedListInjector.inject(postsFragment, FeatureComponent.this.cardDataCallbackProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(postsFragment, FeatureComponent.this.baseApiProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(postsFragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(postsFragment, DaggerAppComponent.this.accountManagerProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(postsFragment, DaggerAppComponent.this.eventReporterProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(postsFragment, DaggerAppComponent.this.syncListHelperProvider.get());
                // After the shared sequence, PostsFragment adds the user manager through
                // injectPresenter.
                PostsFragmentInjector.injectPresenter(postsFragment, DaggerAppComponent.this.userManagerProvider.get());
                return postsFragment;
            }

            private RecommendedFollowPopElement injectRecommendedFollowPopElement(RecommendedFollowPopElement recommendedFollowPopElement) {
                // The recommended-follow element receives the config store and then the remote
                // config reader.
                PairSecondaryMembersInjector.injectPreferences(recommendedFollowPopElement, DaggerAppComponent.this.configStoreProvider.get());
                PairSecondaryMembersInjector.injectSecondary(recommendedFollowPopElement, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                return recommendedFollowPopElement;
            }

            private MediaEffectFragment injectMediaEffectFragment(MediaEffectFragment mediaEffectFragment) {
                // The media effect fragment receives only the user manager.
                MediaEffectInjector.inject(mediaEffectFragment, DaggerAppComponent.this.userManagerProvider.get());
                return mediaEffectFragment;
            }

            private AbsVideoDetailFragment injectAbsVideoDetailFragment(AbsVideoDetailFragment absVideoDetailFragment) {
                MixedListInjector.inject(absVideoDetailFragment, FeatureComponent.this.cardDataCallbackProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(absVideoDetailFragment, FeatureComponent.this.baseApiProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(absVideoDetailFragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(absVideoDetailFragment, DaggerAppComponent.this.accountManagerProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(absVideoDetailFragment, DaggerAppComponent.this.eventReporterProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(absVideoDetailFragment, DaggerAppComponent.this.syncListHelperProvider.get());
                // Preload sits between the list sequence and the detail members, as in the
                // RcmdVideoDetailFragment method.
                PreloadFragmentInjector.injectDependency(absVideoDetailFragment, DaggerAppComponent.this.preloadControllerProvider.get());
                AbsVideoDetailFragmentInjector.setFlagStore(absVideoDetailFragment, DaggerAppComponent.this.flagStoreProvider.get());
                AbsVideoDetailFragmentInjector.setRemoteConfig(absVideoDetailFragment, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                AbsVideoDetailFragmentInjector.setPlayerController(absVideoDetailFragment, DaggerAppComponent.this.videoPlayerControllerProvider.get());
                AbsVideoDetailFragmentInjector.setConfigStore(absVideoDetailFragment, DaggerAppComponent.this.configStoreProvider.get());
                AbsVideoDetailFragmentInjector.setUserManager(absVideoDetailFragment, DaggerAppComponent.this.userManagerProvider.get());
                return absVideoDetailFragment;
            }

            private MixedListFragmentActivity injectMixedListFragmentActivity(MixedListFragmentActivity mixedListFragmentActivity) {
                // injectPresenter receives the card view holder factory.
                MixedListFragmentActivityInjector.injectPresenter(mixedListFragmentActivity, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                return mixedListFragmentActivity;
            }

            private UGCGuideView2 injectUGCGuideView2(UGCGuideView2 uGCGuideView2) {
                // The UGC guide view receives only the remote config reader.
                UGCGuideView2Injector.setRemoteConfig(uGCGuideView2, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                return uGCGuideView2;
            }

            private LikedVideosFragment injectLikedVideosFragment(LikedVideosFragment likedVideosFragment) {
                // The liked videos fragment receives only the user manager.
                LikedVideosFragmentMembersInjector.injectUserManager(likedVideosFragment, DaggerAppComponent.this.userManagerProvider.get());
                return likedVideosFragment;
            }

            private NewUGCGuideView injectNewUGCGuideView(NewUGCGuideView newUGCGuideView) {
                // NewUGCGuideView receives the same single value as UGCGuideView2.
                NewUGCGuideViewInjector.setRemoteConfig(newUGCGuideView, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                return newUGCGuideView;
            }

            private FollowTabFragment injectFollowTabFragment2(FollowTabFragment followTabFragment) {
                // injectPresenter receives the user manager for the follow tab fragment.
                FollowTabFragmentInjector.injectPresenter(followTabFragment, DaggerAppComponent.this.userManagerProvider.get());
                return followTabFragment;
            }

            private UGCFeedVideosFragment injectUGCFeedVideosFragment(UGCFeedVideosFragment uGCFeedVideosFragment) {
                MixedListInjector.inject(uGCFeedVideosFragment, FeatureComponent.this.cardDataCallbackProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(uGCFeedVideosFragment, FeatureComponent.this.baseApiProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(uGCFeedVideosFragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(uGCFeedVideosFragment, DaggerAppComponent.this.accountManagerProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(uGCFeedVideosFragment, DaggerAppComponent.this.eventReporterProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(uGCFeedVideosFragment, DaggerAppComponent.this.syncListHelperProvider.get());
                // After the shared list sequence, three UgcFeedInjector calls set the config
                // store, remote config reader and flag store, and the UGC feed API comes last.
                UgcFeedInjector.inject(uGCFeedVideosFragment, DaggerAppComponent.this.configStoreProvider.get());
                UgcFeedInjector.inject(uGCFeedVideosFragment, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                UgcFeedInjector.inject(uGCFeedVideosFragment, DaggerAppComponent.this.flagStoreProvider.get());
                // The UGC feed API is built over the app client, not the user client.
                UgcFeedApiInjector.inject(uGCFeedVideosFragment, DaggerAppComponent.this.ugcFeedApiProvider.get());
                return uGCFeedVideosFragment;
            }

            private FillUserInfoActivity injectFillUserInfoActivity(FillUserInfoActivity fillUserInfoActivity) {
                // The fill-user-info activity receives only the flag store.
                FillUserInfoActivityInjector.injectFlagStore(fillUserInfoActivity, DaggerAppComponent.this.flagStoreProvider.get());
                return fillUserInfoActivity;
            }

            private PrivacyPolicyDialogFragment injectPrivacyPolicyDialogFragment2(PrivacyPolicyDialogFragment privacyPolicyDialogFragment) {
                PrivacyPolicyDialogFragmentMembersInjector.injectPreferences(privacyPolicyDialogFragment, DaggerAppComponent.this.configStoreProvider.get());
                // injectNavigator receives the card view holder factory.
                PrivacyPolicyDialogFragmentMembersInjector.injectNavigator(privacyPolicyDialogFragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                return privacyPolicyDialogFragment;
            }

            private ShareVideoGuideDialogFragment injectShareVideoGuideDialogFragment(ShareVideoGuideDialogFragment shareVideoGuideDialogFragment) {
                // The share presenter comes from ActivityModule, made anew for each injection.
                ShareVideoGuideDialogFragmentInjector.injectDependency(shareVideoGuideDialogFragment, activityModule.provideVideoSharePresenter(FeatureComponent.this.accountBinderProvider.get()));
                // The remote config reader and the user manager follow the freshly built share
                // presenter.
                ShareVideoGuideDialogFragmentInjector.injectDependency(shareVideoGuideDialogFragment, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                ShareVideoGuideDialogFragmentInjector.injectDependency(shareVideoGuideDialogFragment, DaggerAppComponent.this.userManagerProvider.get());
                return shareVideoGuideDialogFragment;
            }

            private VideoPublishFragment injectVideoPublishFragment(VideoPublishFragment videoPublishFragment) {
                // The publish fragment receives the flag store, remote config reader and user
                // manager, in that order.
                VideoPublishFragmentInjector.setFlagStore(videoPublishFragment, DaggerAppComponent.this.flagStoreProvider.get());
                VideoPublishFragmentInjector.setRemoteConfig(videoPublishFragment, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                VideoPublishFragmentInjector.setUserManager(videoPublishFragment, DaggerAppComponent.this.userManagerProvider.get());
                return videoPublishFragment;
            }

            private AccountSettingActivity injectAccountSettingActivity2(AccountSettingActivity accountSettingActivity) {
                // The account setting activity receives only the user manager.
                AccountSettingActivityInjector.injectDependency(accountSettingActivity, DaggerAppComponent.this.userManagerProvider.get());
                return accountSettingActivity;
            }

            private QuickLoginFragment injectQuickLoginFragment(QuickLoginFragment fragment) {
                // The quick login fragment receives the user manager and the config store.
                QuickLoginFragmentInjector.injectUserManager(fragment, DaggerAppComponent.this.userManagerProvider.get());
                QuickLoginFragmentInjector.injectConfigStore(fragment, DaggerAppComponent.this.configStoreProvider.get());
                return fragment;
            }

            private UserBannedDialogFragment injectUserBannedDialogFragment(UserBannedDialogFragment fragment) {
                // The banned-user dialog receives only the remote config reader.
                UserBannedDialogInjector.injectRemoteConfig(fragment, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                return fragment;
            }

            /** The message center asks the message service over the user's client. */
            private NotificationFragment injectNotificationFragment(NotificationFragment fragment) {
                // MessageApi.create runs on each injection, so each fragment gets its own API
                // object over the shared user client.
                fragment.messageApi = MessageApi.create(userHttpClientProvider.get());
                return fragment;
            }

            private TopicListFragment injectTopicListFragment(TopicListFragment fragment) {
                // Nothing is set; the fragment is returned unchanged.
                return fragment;
            }

            @Override
            public void inject(ExploreFragment fragment) {
                // Writes the field directly with this FeatureComponent's explore repository.
                fragment.exploreRepository = exploreRepositoryProvider.get();
            }

            private SameCityListFragment injectSameCityListFragment(SameCityListFragment fragment) {
                // Both values are written directly: the store from the same-city DAO chain and the
                // source built over the same-city repository.
                fragment.cityStore = sameCityStoreProvider.get();
                fragment.nearbyCities = sameCitySourceProvider.get();
                return fragment;
            }

            private SplashAdPopElement injectSplashAdPopElement(SplashAdPopElement element) {
                // Nothing is set; the element is returned unchanged.
                return element;
            }

            private UnlockDownloadDialogFragment injectUnlockDownloadDialogFragment(UnlockDownloadDialogFragment fragment) {
                return fragment;
            }

            private FacebookAppLinkChecker injectFacebookAppLinkChecker(FacebookAppLinkChecker checker) {
                // The app link checker receives the card view holder factory.
                FacebookAppLinkCheckerInjector.inject(checker, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                return checker;
            }

            private HashTagActivity injectHashTagActivity(HashTagActivity activity) {
                // setUserSource receives the card view holder factory.
                HashTagActivityInjector.setUserSource(activity, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                return activity;
            }

            private ImagePreviewActivity injectImagePreviewActivity(ImagePreviewActivity activity) {
                // injectPresenter receives the remote config reader.
                ImagePreviewActivityInjector.injectPresenter(activity, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                return activity;
            }

            private LocationPermissionApplicantActivity injectLocationPermissionApplicantActivity(LocationPermissionApplicantActivity activity) {
                // The location manager from InstanceFactory, so every location screen sees
                // LocationManager.INSTANCE.
                LocationPermissionApplicantActivityMembersInjector.injectLocation(activity, DaggerAppComponent.this.locationManagerProvider.get());
                return activity;
            }

            private PUGCWebViewFragment injectPUGCWebViewFragment(PUGCWebViewFragment fragment) {
                // The web view fragment receives only the remote config reader.
                PUGCWebViewFragmentInjector.inject(fragment, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                return fragment;
            }

            private SearchHistoryContainerViewHolder injectSearchHistoryContainerViewHolder(SearchHistoryContainerViewHolder holder) {
                CommonMembersInjector.inject(holder, FeatureComponent.this.userHttpClientProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.eventReporterProvider.get());
                CommonMembersInjector.inject(holder, FeatureComponent.this.exposureReporterProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.flagStoreProvider.get());
                // After the common group, the search history container adds the action handler.
                SearchHistoryContainerViewHolderInjector.injectDependency(holder, DaggerAppComponent.this.actionHandlerProvider.get());
                return holder;
            }

            private NotificationSettingsFragment injectNotificationSettingsFragment(NotificationSettingsFragment fragment) {
                // The notification settings fragment receives only the flag store.
                NotificationSettingsFragmentInjector.injectDependency(fragment, DaggerAppComponent.this.flagStoreProvider.get());
                return fragment;
            }

            /**
             * MediaDownloadPresenter declares no injected members; ActivityModule builds it with
             * its activity.
             */
            private MediaDownloadPresenter injectMediaDownloadPresenter2(MediaDownloadPresenter mediaDownloadPresenter) {
                // Nothing is set; the presenter is returned unchanged.
                return mediaDownloadPresenter;
            }

            /**
             * SelectLocationFragment's only injected member is its location provider.
             */
            private SelectLocationFragment injectSelectLocationFragment(SelectLocationFragment selectLocationFragment) {
                SelectLocationFragmentMembersInjector.injectLocation(selectLocationFragment, DaggerAppComponent.this.locationManagerProvider.get());
                // Also writes nearbyCities directly from sameCitySourceProvider, the same object
                // SameCityListFragment receives.
                selectLocationFragment.nearbyCities = sameCitySourceProvider.get();
                return selectLocationFragment;
            }

            private PUGCDragonActivity injectPUGCDragonActivity2(PUGCDragonActivity pUGCDragonActivity) {
                // The ConfigStore provider is read twice, once by DragonActivityInjector and once
                // by PUGCDragonActivityInjector.setConfigStore.
                DragonActivityInjector.injectSettingsManager(pUGCDragonActivity, DaggerAppComponent.this.configStoreProvider.get());
                // injectAccountManager receives the user manager; the setter name is kept as it
                // stands.
                DragonActivityInjector.injectAccountManager(pUGCDragonActivity, DaggerAppComponent.this.userManagerProvider.get());
                PUGCDragonActivityInjector.setConfigStore(pUGCDragonActivity, DaggerAppComponent.this.configStoreProvider.get());
                PUGCDragonActivityInjector.setRemoteConfig(pUGCDragonActivity, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                PUGCDragonActivityInjector.setFlagStore(pUGCDragonActivity, DaggerAppComponent.this.flagStoreProvider.get());
                // The CDN API is built over the app client in initProviders.
                PUGCDragonActivityInjector.setCdnApi(pUGCDragonActivity, DaggerAppComponent.this.cdnApiProvider.get());
                return pUGCDragonActivity;
            }

            private PrivacyPolicyPopElement injectPrivacyPolicyPopElement(PrivacyPolicyPopElement privacyPolicyPopElement) {
                // The privacy policy element receives only the config store.
                ProgressMembersInjector.injectPreferences(privacyPolicyPopElement, DaggerAppComponent.this.configStoreProvider.get());
                return privacyPolicyPopElement;
            }

            private FollowingFragment injectFollowingFragment(FollowingFragment followingFragment) {
                MixedListInjector.inject(followingFragment, FeatureComponent.this.cardDataCallbackProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(followingFragment, FeatureComponent.this.baseApiProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(followingFragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(followingFragment, DaggerAppComponent.this.accountManagerProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(followingFragment, DaggerAppComponent.this.eventReporterProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(followingFragment, DaggerAppComponent.this.syncListHelperProvider.get());
                // After the shared list sequence, FollowingFragment adds the user manager.
                FollowingFragmentInjector.injectPresenter(followingFragment, DaggerAppComponent.this.userManagerProvider.get());
                return followingFragment;
            }

            /**
             * List-fragment sequence without preload, then ConfigStore, UserManager and
             * ConnectivityMonitor (the new-follower detector, through injectConfigStore).
             */
            private FollowersFragment injectFollowersFragment(FollowersFragment followersFragment) {
                MixedListInjector.inject(followersFragment, FeatureComponent.this.cardDataCallbackProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(followersFragment, FeatureComponent.this.baseApiProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(followersFragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(followersFragment, DaggerAppComponent.this.accountManagerProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(followersFragment, DaggerAppComponent.this.eventReporterProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(followersFragment, DaggerAppComponent.this.syncListHelperProvider.get());
                FollowersFragmentInjector.injectConfigStore(followersFragment, DaggerAppComponent.this.configStoreProvider.get());
                FollowersFragmentInjector.injectUserManager(followersFragment, DaggerAppComponent.this.userManagerProvider.get());
                // The new-follower detector is the connectivityMonitorProvider object, the one
                // getConnectivityMonitor also returns.
                FollowersFragmentInjector.injectNewFollowerDetector(followersFragment, DaggerAppComponent.this.connectivityMonitorProvider.get());
                return followersFragment;
            }

        /**
         * The common layer, the menu-card layer, then the playable layer.
         */
        private PlayableViewHolder injectPlayableViewHolder2(PlayableViewHolder instance) {
          CommonMembersInjector.injectDependency(instance, userHttpClientProvider.get());

          CommonMembersInjector.injectDependency(instance, eventReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, exposureReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, flagStoreProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, userManagerProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, personalPageStateProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, UgcVideoManager.getInstance());

          // The playable layer starts with the account binder.
          PlayableViewHolderInjector.injectDependency(instance, accountBinderProvider.get());

          PlayableViewHolderInjector.injectDependency(instance, flagStoreProvider.get());

          // HashTagPresenter has an @Inject constructor and no scope, so each holder gets a new one.
          PlayableViewHolderInjector.injectDependency(instance, new HashTagPresenter());

          return instance;
        }

        private DragonActivity injectDragonActivity2(DragonActivity instance) {
          // The Dragon activity receives the config store and then the user manager.
          DragonActivity_MembersInjector.injectDependency(instance, configStoreProvider.get());

          DragonActivity_MembersInjector.injectDependency(instance, userManagerProvider.get());

          return instance;
        }

        /**
         * Stops after the menu-card layer. It has no playable steps.
         */
        private VideoCardViewHolder injectVideoCardViewHolder2(VideoCardViewHolder instance) {
          CommonMembersInjector.injectDependency(instance, userHttpClientProvider.get());

          CommonMembersInjector.injectDependency(instance, eventReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, exposureReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, flagStoreProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, userManagerProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, personalPageStateProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, UgcVideoManager.getInstance());

          // Stops here, so a VideoCardViewHolder never receives the playable layer's members.
          return instance;
        }

        private PlayableListFragment injectPlayableListFragment2(PlayableListFragment instance) {
          MixedListInjector.injectDependency(instance, cardDataCallbackProvider.get());

          // Named setters are used here instead of the overloaded inject, but the same six values
          // are set in the same order as the other list fragments.
          NetworkMixedListFragmentMembersInjector.injectListRepository(instance, baseApiProvider.get());

          NetworkMixedListFragmentMembersInjector.injectPageLoader(instance, cardViewHolderFactoryProvider.get());

          // injectNetworkMonitor receives the account manager.
          NetworkMixedListFragmentMembersInjector.injectNetworkMonitor(instance, accountManagerProvider.get());

          NetworkMixedListFragmentMembersInjector.injectEventReporter(instance, eventReporterProvider.get());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, syncListHelperProvider.get());

          // Preload is the last step, as in the other list fragments that use it.
          PreloadFragmentInjector.injectDependency(instance, preloadControllerProvider.get());

          return instance;
        }

        private StaggeredDiscoveryFragment injectStaggeredDiscoveryFragment2(
            StaggeredDiscoveryFragment instance) {
          MixedListInjector.injectDependency(instance, cardDataCallbackProvider.get());

          NetworkMixedListFragmentMembersInjector.injectListRepository(instance, baseApiProvider.get());

          NetworkMixedListFragmentMembersInjector.injectPageLoader(instance, cardViewHolderFactoryProvider.get());

          NetworkMixedListFragmentMembersInjector.injectNetworkMonitor(instance, accountManagerProvider.get());

          NetworkMixedListFragmentMembersInjector.injectEventReporter(instance, eventReporterProvider.get());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, syncListHelperProvider.get());

          // The staggered layout takes videoDetailLoader2Provider, the provider assigned last in
          // initialize, in place of a preload step.
          StaggeredDiscoveryFragmentInjector.injectDependency(instance, videoDetailLoader2Provider.get());

          return instance;
        }

        private MenuCardViewHolder injectMenuCardViewHolder2(MenuCardViewHolder instance) {
          CommonMembersInjector.injectDependency(instance, userHttpClientProvider.get());

          CommonMembersInjector.injectDependency(instance, eventReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, exposureReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, flagStoreProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, userManagerProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, personalPageStateProvider.get());

          // The menu-card layer ends with the static UgcVideoManager instance.
          MenuCardViewHolderInjector.injectDependency(instance, UgcVideoManager.getInstance());

          return instance;
        }

        private FeedPlaybackControllerImpl injectFeedPlaybackController2(
            FeedPlaybackControllerImpl instance) {
          // setPlaybackListener receives the remote config reader, setPlaybackCallback the flag
          // store and setPlaybackHelper the card view holder factory; the setter names are kept as
          // they stand.
          FeedPlaybackSetters.setPlaybackListener(instance, remoteConfigReaderProvider.get());

          FeedPlaybackSetters.setPlaybackCallback(instance, flagStoreProvider.get());

          FeedPlaybackSetters.setPlaybackHelper(instance, cardViewHolderFactoryProvider.get());

          return instance;
        }

        private DiscoveryFragment injectDiscoveryFragment2(DiscoveryFragment instance) {
          MixedListInjector.injectDependency(instance, cardDataCallbackProvider.get());

          NetworkMixedListFragmentMembersInjector.injectListRepository(instance, baseApiProvider.get());

          NetworkMixedListFragmentMembersInjector.injectPageLoader(instance, cardViewHolderFactoryProvider.get());

          NetworkMixedListFragmentMembersInjector.injectNetworkMonitor(instance, accountManagerProvider.get());

          NetworkMixedListFragmentMembersInjector.injectEventReporter(instance, eventReporterProvider.get());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, syncListHelperProvider.get());

          // DiscoveryFragment takes preload and then three discovery values: config store, remote
          // config reader and flag store.
          PreloadFragmentInjector.injectDependency(instance, preloadControllerProvider.get());

          DiscoveryInjector.injectDependency(instance, configStoreProvider.get());

          DiscoveryInjector.injectDependency(instance, remoteConfigReaderProvider.get());

          DiscoveryInjector.injectDependency(instance, flagStoreProvider.get());

          return instance;
        }

        private AbstractMultiTabFragment injectMultiTabFragment2(AbstractMultiTabFragment instance) {
          // The multi-tab base receives five values: three feature-level ones, then the event
          // reporter and config store.
          MultiTabMembersInjector.injectDependency(instance, exposureListenerProvider.get());

          MultiTabMembersInjector.injectDependency(instance, baseApiProvider.get());

          MultiTabMembersInjector.injectDependency(instance, listPageCacheProvider.get());

          MultiTabMembersInjector.injectDependency(instance, eventReporterProvider.get());

          MultiTabMembersInjector.injectDependency(instance, configStoreProvider.get());

          return instance;
        }

        private BaseActivityDelegate injectActivityDelegate(BaseActivityDelegate instance) {
          // injectLauncher receives the card view holder factory.
          ActivityDelegateInjector.injectLauncher(instance, cardViewHolderFactoryProvider.get());

          return instance;
        }

        private HelpCenterFragment injectHelpCenterFragment2(HelpCenterFragment instance) {
          // The same outer feedback presenter that FeatureComponent's own HelpCenterFragment
          // injection sets, so both routes give the fragment one instance.
          HelpCenterFragmentInjector.injectPresenter(instance, feedbackPresenterProvider.get());

          return instance;
        }

        private HelpCenterTracker injectAnalyticsTarget(HelpCenterTracker instance) {
          // The tracker receives only the event reporter.
          HelpCenterTrackerInjector.injectDependency(instance, eventReporterProvider.get());

          return instance;
        }

        private SearchArticleHolder injectFeedbackTarget(SearchArticleHolder instance) {
          // The search article holder receives the feedback presenter.
          ContentFieldInjector.injectPresenter(instance, feedbackPresenterProvider.get());

          return instance;
        }

        private FeedbackHomeFragment injectFeedbackHomeFragment2(FeedbackHomeFragment instance) {
          // Uses FeedbackHomeInjector.injectDependency, while the FeatureComponent route uses
          // FeedbackHomeFragmentInjector.inject; both pass the same presenter.
          FeedbackHomeInjector.injectDependency(instance, feedbackPresenterProvider.get());

          return instance;
        }

        private ArticleFragment injectArticleFragment2(ArticleFragment instance) {
          // The article fragment receives the feedback presenter.
          ArticleInjector.injectDependency(instance, feedbackPresenterProvider.get());

          return instance;
        }

        private SearchArticleFragment injectSearchArticleFragment2(SearchArticleFragment instance) {
          // The search article fragment receives the feedback presenter.
          SearchArticleFragmentInjector.injectPresenter(instance, feedbackPresenterProvider.get());

          return instance;
        }

        private ConfigListFragment injectConfigListFragment2(ConfigListFragment instance) {
          // feedbackConfigRepositoryProvider yields the feedback repository object viewed through
          // the cast.
          ConfigListInjector.inject(instance, feedbackConfigRepositoryProvider.get());

          return instance;
        }

        private BaseFeedbackActivity injectBaseFeedbackActivity2(BaseFeedbackActivity instance) {
          // The feedback activity base receives only the remote config reader.
          BaseFeedbackInjector.injectDependency(instance, remoteConfigReaderProvider.get());

          return instance;
        }

        private VideoReportDialogFragment injectVideoReportDialogFragment2(
            VideoReportDialogFragment instance) {
          VideoReportDialogMembersInjector.injectRemoteConfigReader(instance, remoteConfigReaderProvider.get());

          // After the remote config reader, the report dialog receives the card view holder
          // factory.
          VideoReportDialogMembersInjector.injectCardViewHolderFactory(instance, cardViewHolderFactoryProvider.get());

          return instance;
        }

        private FeedbackFragment injectFeedbackFragment2(FeedbackFragment instance) {
          // The config store is set before the feedback presenter.
          FeedbackFragmentInjector.injectDependency(instance, configStoreProvider.get());

          FeedbackFragmentInjector.injectDependency(instance, feedbackPresenterProvider.get());

          return instance;
        }

        /**
         * The base members are injected by BaseMixedListActivity's own onCreate, before these four
         * HotSearchActivityInjector steps.
         */
        private HotSearchActivity injectHotSearchActivity2(HotSearchActivity instance) {

          // The hot search repository is the suggestion source object from initProviders, reached
          // through the casting lambda.
          HotSearchActivityInjector.injectDependency(instance, hotSearchRepositoryProvider.get());

          HotSearchActivityInjector.injectDependency(instance, remoteConfigReaderProvider.get());

          // The action handler is the same database-backed object the other search classes
          // receive.
          HotSearchActivityInjector.injectDependency(instance, actionHandlerProvider.get());

          HotSearchActivityInjector.injectDependency(instance, configStoreProvider.get());

          return instance;
        }

        private HotSearchFragment injectHotSearchFragment2(HotSearchFragment instance) {
          MixedListInjector.injectDependency(instance, cardDataCallbackProvider.get());

          NetworkMixedListFragmentMembersInjector.injectListRepository(instance, baseApiProvider.get());

          NetworkMixedListFragmentMembersInjector.injectPageLoader(instance, cardViewHolderFactoryProvider.get());

          NetworkMixedListFragmentMembersInjector.injectNetworkMonitor(instance, accountManagerProvider.get());

          NetworkMixedListFragmentMembersInjector.injectEventReporter(instance, eventReporterProvider.get());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, syncListHelperProvider.get());

          // After the shared list sequence, HotSearchFragment adds four values: action handler,
          // recommend data source, topic API service and config store.
          HotSearchFragmentInjector.injectDependency(instance, actionHandlerProvider.get());

          HotSearchFragmentInjector.injectDependency(instance, recommendDataSourceProvider.get());

          // The only FeatureComponent value among the four added here.
          HotSearchFragmentInjector.injectDependency(instance, FeatureComponent.this.topicApiServiceProvider.get());

          HotSearchFragmentInjector.injectDependency(instance, configStoreProvider.get());

          return instance;
        }

        /**
         * Needs only actionHandlerProvider, which is also shared with the suggestions
         * adapter, search block and history view holder.
         */
        private SearchSuggestionTextView injectSearchSuggestionTextView(
            SearchSuggestionTextView instance) {
          // The suggestion text view receives only the action handler.
          SearchSuggestionTextViewInjector.injectDependency(instance, actionHandlerProvider.get());

          return instance;
        }

        private SuggestionsAdapter injectSuggestionsAdapter(SuggestionsAdapter instance) {
          // The suggestions adapter receives the action handler through SearchItemFieldInjector.
          SearchItemFieldInjector.injectDependency(instance, actionHandlerProvider.get());

          return instance;
        }

        private SearchBlock injectSearchBlock(SearchBlock instance) {
          CommonMembersInjector.injectDependency(instance, userHttpClientProvider.get());

          CommonMembersInjector.injectDependency(instance, eventReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, exposureReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, flagStoreProvider.get());

          // The search block adds the action handler after the common group.
          SearchBlockInjector.injectDependency(instance, actionHandlerProvider.get());

          return instance;
        }

        private SearchHistoryViewHolder injectSearchHistoryViewHolder(
            SearchHistoryViewHolder instance) {
          CommonMembersInjector.injectDependency(instance, userHttpClientProvider.get());

          CommonMembersInjector.injectDependency(instance, eventReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, exposureReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, flagStoreProvider.get());

          // The history holder adds the action handler through SearchSectionInjector.
          SearchSectionInjector.injectDependency(instance, actionHandlerProvider.get());

          return instance;
        }

        private ShareAppGuideDialogFragment injectShareAppGuideDialogFragment2(
            ShareAppGuideDialogFragment instance) {
          // The share app guide dialog receives only the config store.
          ShareAppGuideDialogFragmentInjector.injectDependency(instance, configStoreProvider.get());

          return instance;
        }


            /**
             * Fills the fields in base-to-subclass order: BaseFragmentInjector, then the list calls,
             * then the class's own injector. Each get() runs just before its inject call. If a
             * provider throws, the fields set before it stay set and the rest stay unset. The same
             * list calls repeat in every list fragment below, so a new list-level dependency has
             * to be added to each of those methods.
             */
            private MusicFragment injectMusicFragment(MusicFragment fragment) {
                // The base step comes first and receives the card data callback.
                BaseFragmentInjector.inject(fragment, FeatureComponent.this.cardDataCallbackProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.baseApiProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                ListFragmentInjector.inject(fragment, DaggerAppComponent.this.eventReporterProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(fragment, DaggerAppComponent.this.accountManagerProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(fragment, DaggerAppComponent.this.syncListHelperProvider.get());
                // The music data source is the only member MusicFragment adds.
                MusicFragmentInjector.inject(fragment, FeatureComponent.this.musicDataSourceProvider.get());
                return fragment;
            }

            private MusicListFragment injectMusicListFragment(MusicListFragment fragment) {
                BaseFragmentInjector.inject(fragment, FeatureComponent.this.cardDataCallbackProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.baseApiProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                ListFragmentInjector.inject(fragment, DaggerAppComponent.this.eventReporterProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(fragment, DaggerAppComponent.this.accountManagerProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(fragment, DaggerAppComponent.this.syncListHelperProvider.get());
                // setPresenter receives the music data source.
                MusicListFragmentInjector.setPresenter(fragment, FeatureComponent.this.musicDataSourceProvider.get());
                return fragment;
            }

            private MusicCategoryFragment injectMusicCategoryFragment(MusicCategoryFragment fragment) {
                BaseFragmentInjector.inject(fragment, FeatureComponent.this.cardDataCallbackProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.baseApiProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                ListFragmentInjector.inject(fragment, DaggerAppComponent.this.eventReporterProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(fragment, DaggerAppComponent.this.accountManagerProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(fragment, DaggerAppComponent.this.syncListHelperProvider.get());
                // The category fragment receives the same music data source as the other music
                // screens.
                MusicCategoryFragmentInjector.inject(fragment, FeatureComponent.this.musicDataSourceProvider.get());
                return fragment;
            }

            /**
             * The list calls, then the class's own injector, which also sets the account manager.
             */
            private BGMCollectListFragment injectBGMCollectListFragment(BGMCollectListFragment fragment) {
                BaseFragmentInjector.inject(fragment, FeatureComponent.this.cardDataCallbackProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.baseApiProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                ListFragmentInjector.inject(fragment, DaggerAppComponent.this.eventReporterProvider.get());
                // No account manager in the list calls here; BGMCollectListFragmentInjector sets
                // it on the next line.
                NetworkMixedListFragmentMembersInjector.inject(fragment, DaggerAppComponent.this.syncListHelperProvider.get());
                BGMCollectListFragmentInjector.inject(fragment, DaggerAppComponent.this.accountManagerProvider.get());
                BGMCollectListFragmentInjector.inject(fragment, FeatureComponent.this.musicDataSourceProvider.get());
                return fragment;
            }

            private BGMEditTitleActivity injectBGMEditTitleActivity(BGMEditTitleActivity activity) {
                // The BGM title editor receives only the music data source.
                BGMEditTitleActivityInjector.inject(activity, FeatureComponent.this.musicDataSourceProvider.get());
                return activity;
            }

            /**
             * Skips the base and list injectors entirely; only the fragment's own members are set.
             */
            private MediaTemplateFragment injectMediaTemplateFragment(MediaTemplateFragment fragment) {
                MediaTemplateFragmentInjector.setMediaSource(fragment, FeatureComponent.this.mediaSourceProvider.get());
                // setTemplateListener receives the config store and setTemplateCallback the video
                // data source factory; the setter names are kept as they stand.
                MediaTemplateFragmentInjector.setTemplateListener(fragment, DaggerAppComponent.this.configStoreProvider.get());
                MediaTemplateFragmentInjector.setTemplateCallback(fragment, DaggerAppComponent.this.videoDataSourceFactoryProvider.get());
                // setTemplateProvider receives the bandwidth meter.
                MediaTemplateFragmentInjector.setTemplateProvider(fragment, DaggerAppComponent.this.bandwidthMeterProvider.get());
                return fragment;
            }

            private TemplateItemListFragment injectTemplateItemListFragment(TemplateItemListFragment fragment) {
                BaseFragmentInjector.inject(fragment, FeatureComponent.this.cardDataCallbackProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.baseApiProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                ListFragmentInjector.inject(fragment, DaggerAppComponent.this.eventReporterProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(fragment, DaggerAppComponent.this.accountManagerProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(fragment, DaggerAppComponent.this.syncListHelperProvider.get());
                // After the list calls, the template list adds the media source shared with the
                // template and tab fragments.
                TemplateItemListFragmentInjector.setMediaSource(fragment, FeatureComponent.this.mediaSourceProvider.get());
                return fragment;
            }

            private MediaTabFragment injectMediaTabFragment(MediaTabFragment fragment) {
                // The media tab receives the media source, user manager and remote config reader,
                // in that order.
                MediaTabFragmentInjector.setMediaSource(fragment, FeatureComponent.this.mediaSourceProvider.get());
                MediaTabFragmentInjector.setUserManager(fragment, DaggerAppComponent.this.userManagerProvider.get());
                MediaTabFragmentInjector.setRemoteConfig(fragment, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                return fragment;
            }

            private NotInterestedDialogFragment injectNotInterestedDialogFragment(NotInterestedDialogFragment fragment) {
                // The not-interested dialog receives only the remote config reader.
                NotInterestedDialogFragmentInjector.inject(fragment, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                return fragment;
            }

            /**
             * HashTagFragment's only injected member is its aggregate data source.
             */
            private HashTagFragment injectHashTagFragment(HashTagFragment fragment) {
                // The same aggregate data source as the detail fragments.
                HashTagFragmentInjector.inject(fragment, FeatureComponent.this.aggregateDataSourceProvider.get());
                return fragment;
            }

            /**
             * Differs from the comment view holder below only in which class-specific injector
             * receives the user manager and comment data source.
             */
            private MessageBoardViewHolder injectMessageBoardViewHolder(MessageBoardViewHolder holder) {
                CommonMembersInjector.inject(holder, FeatureComponent.this.userHttpClientProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.eventReporterProvider.get());
                CommonMembersInjector.inject(holder, FeatureComponent.this.exposureReporterProvider.get());
                // The event reporter is set a second time in the common group; both gets return
                // the one scoped object.
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.eventReporterProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.flagStoreProvider.get());
                MessageBoardViewHolderInjector.inject(holder, DaggerAppComponent.this.userManagerProvider.get());
                // commentDataSource2Provider is the message board repository, not the comment data
                // source used by the comment screens.
                MessageBoardViewHolderInjector.inject(holder, FeatureComponent.this.commentDataSource2Provider.get());
                return holder;
            }

            private UserMessageBoardFragment injectUserMessageBoardFragment(UserMessageBoardFragment fragment) {
                BaseFragmentInjector.inject(fragment, FeatureComponent.this.cardDataCallbackProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.baseApiProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                ListFragmentInjector.inject(fragment, DaggerAppComponent.this.eventReporterProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(fragment, DaggerAppComponent.this.syncListHelperProvider.get());
                // The account manager is set twice, once through the list injector and once
                // through UserMessageBoardFragmentInjector; both gets return one instance.
                NetworkMixedListFragmentMembersInjector.inject(fragment, DaggerAppComponent.this.accountManagerProvider.get());
                UserMessageBoardFragmentInjector.inject(fragment, FeatureComponent.this.commentDataSource2Provider.get());
                UserMessageBoardFragmentInjector.inject(fragment, DaggerAppComponent.this.accountManagerProvider.get());
                UserMessageBoardFragmentInjector.inject(fragment, DaggerAppComponent.this.userManagerProvider.get());
                return fragment;
            }

            private MessageBoardReportDialogFragment injectMessageBoardReportDialogFragment(MessageBoardReportDialogFragment fragment) {
                // The report dialog base calls come first, then
                // MessageBoardReportDialogFragmentInjector sets the remote config reader again and
                // the message board repository.
                VideoReportDialogMembersInjector.injectRemoteConfigReader(fragment, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                VideoReportDialogMembersInjector.injectCardViewHolderFactory(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                MessageBoardReportDialogFragmentInjector.inject(fragment, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                MessageBoardReportDialogFragmentInjector.inject(fragment, FeatureComponent.this.commentDataSource2Provider.get());
                return fragment;
            }

            private MessageBoardInputBarFragment injectMessageBoardInputBarFragment(MessageBoardInputBarFragment fragment) {
                MessageBoardInputBarFragmentInjector.injectRepository(fragment, FeatureComponent.this.postCommentHandlerProvider.get());
                MessageBoardInputBarFragmentInjector.injectPresenter(fragment, DaggerAppComponent.this.userManagerProvider.get());
                // The shared emoji step receives commentDataSourceProvider, the comment screens'
                // source, alongside the emoji record repository and the config store.
                CommentInputBarFragmentInjector.injectEmoji(fragment, FeatureComponent.this.commentDataSourceProvider.get(), FeatureComponent.this.emojiRecordRepositoryProvider.get(), DaggerAppComponent.this.configStoreProvider.get());
                return fragment;
            }

            private MessageBoardCommentViewHolder injectMessageBoardCommentViewHolder(MessageBoardCommentViewHolder holder) {
                CommonMembersInjector.inject(holder, FeatureComponent.this.userHttpClientProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.eventReporterProvider.get());
                CommonMembersInjector.inject(holder, FeatureComponent.this.exposureReporterProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.eventReporterProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.flagStoreProvider.get());
                MessageBoardCommentViewHolderInjector.inject(holder, DaggerAppComponent.this.userManagerProvider.get());
                // This holder adds the config store, which the message board view holder does not
                // receive.
                MessageBoardCommentViewHolderInjector.inject(holder, DaggerAppComponent.this.configStoreProvider.get());
                MessageBoardCommentViewHolderInjector.inject(holder, FeatureComponent.this.commentDataSource2Provider.get());
                return holder;
            }

            private MessageSettingsFragment injectMessageSettingsFragment(MessageSettingsFragment fragment) {
                MessageSettingsFragmentInjector.injectDependency(fragment, DaggerAppComponent.this.configStoreProvider.get());
                // The message settings fragment receives the config store, the message board
                // repository and the user manager.
                MessageSettingsFragmentInjector.injectDependency(fragment, FeatureComponent.this.commentDataSource2Provider.get());
                MessageSettingsFragmentInjector.injectDependency(fragment, DaggerAppComponent.this.userManagerProvider.get());
                return fragment;
            }

            private MessageBoardReplyFragment injectMessageBoardReplyFragment(MessageBoardReplyFragment fragment) {
                MessageBoardReplyFragmentInjector.injectRepository(fragment, FeatureComponent.this.postCommentHandlerProvider.get());
                MessageBoardReplyFragmentInjector.injectPresenter(fragment, DaggerAppComponent.this.userManagerProvider.get());
                // injectPost receives the message board repository.
                MessageBoardReplyFragmentInjector.injectPost(fragment, FeatureComponent.this.commentDataSource2Provider.get());
                return fragment;
            }

            private MessageBoardChatFragment injectMessageBoardChatFragment(MessageBoardChatFragment fragment) {
                MessageBoardChatFragmentInjector.injectPost(fragment, FeatureComponent.this.commentDataSource2Provider.get());
                MessageBoardChatFragmentInjector.injectPresenter(fragment, DaggerAppComponent.this.userManagerProvider.get());
                // The chat fragment receives the same three values as the reply fragment, in a
                // different order.
                MessageBoardChatFragmentInjector.injectRepository(fragment, FeatureComponent.this.postCommentHandlerProvider.get());
                return fragment;
            }

            private TopicFragment injectTopicFragment(TopicFragment fragment) {
                // Nothing is set; the fragment is returned unchanged.
                return fragment;
            }

            /**
             * FollowTabActivity's own injector sets its user manager.
             */
            private FollowTabActivity injectFollowTabActivity(FollowTabActivity activity) {
                // injectPresenter receives the user manager.
                FollowTabActivityInjector.injectPresenter(activity, DaggerAppComponent.this.userManagerProvider.get());
                return activity;
            }

            private SuperFansFragment injectSuperFansFragment(SuperFansFragment fragment) {
                BaseFragmentInjector.inject(fragment, FeatureComponent.this.cardDataCallbackProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.baseApiProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                ListFragmentInjector.inject(fragment, DaggerAppComponent.this.eventReporterProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(fragment, DaggerAppComponent.this.syncListHelperProvider.get());
                NetworkMixedListFragmentMembersInjector.inject(fragment, DaggerAppComponent.this.accountManagerProvider.get());
                // The account manager is set again through SuperFansFragmentInjector after the
                // list calls.
                SuperFansFragmentInjector.inject(fragment, DaggerAppComponent.this.accountManagerProvider.get());
                return fragment;
            }

            /**
             * All six fields go through MainActivityInjector, with no base activity step.
             */
            private MainActivity injectMainActivity(MainActivity activity) {
                // Six overloaded calls, each chosen by the static type of its argument.
                MainActivityInjector.inject(activity, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                MainActivityInjector.inject(activity, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                MainActivityInjector.inject(activity, FeatureComponent.this.personalPageStateProvider.get());
                MainActivityInjector.inject(activity, DaggerAppComponent.this.userManagerProvider.get());
                MainActivityInjector.inject(activity, DaggerAppComponent.this.flagStoreProvider.get());
                MainActivityInjector.inject(activity, DaggerAppComponent.this.configStoreProvider.get());
                return activity;
            }

            private LocationSettingActivity injectLocationSettingActivity(LocationSettingActivity activity) {
                LocationSettingActivityInjector.inject(activity, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                // The location setting activity receives the location manager after the card view
                // holder factory.
                LocationSettingActivityInjector.inject(activity, DaggerAppComponent.this.locationManagerProvider.get());
                return activity;
            }

            private RatingGuideOverlayActivity injectRatingGuideOverlayActivity(RatingGuideOverlayActivity activity) {
                // The rating overlay activity receives only the event reporter.
                RatingGuideOverlayActivityInjector.inject(activity, DaggerAppComponent.this.eventReporterProvider.get());
                return activity;
            }

            private AccountHandler injectAccountHandler(AccountHandler handler) {
                // The web account handler receives only the user manager.
                AccountHandlerInjector.inject(handler, DaggerAppComponent.this.userManagerProvider.get());
                return handler;
            }

            private AppLinkActivity injectAppLinkActivity(AppLinkActivity activity) {
                // The app link activity receives only the card view holder factory.
                AppLinkActivityInjector.inject(activity, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                return activity;
            }

            /**
             * TimelineFragment declares no injected members, so there is nothing to set.
             */
            private TimelineFragment injectTimelineFragment(TimelineFragment fragment) {
                // Nothing is set; the fragment is returned unchanged.
                return fragment;
            }

            /**
             * The base feed fields first, then the class's own ones.
             */
            private HomeFeedFragment injectHomeFeedFragment(HomeFeedFragment fragment) {
                BaseFeedFragmentInjector.inject(fragment, FeatureComponent.this.exposureListenerProvider.get());
                BaseFeedFragmentInjector.inject(fragment, FeatureComponent.this.baseApiProvider.get());
                BaseFeedFragmentInjector.inject(fragment, FeatureComponent.this.listPageCacheProvider.get());
                BaseFeedFragmentInjector.inject(fragment, DaggerAppComponent.this.eventReporterProvider.get());
                // The config store reaches this fragment through the multi-tab injector.
                MultiTabMembersInjector.injectDependency(fragment, DaggerAppComponent.this.configStoreProvider.get());
                HomeFeedFragmentInjector.inject(fragment, DaggerAppComponent.this.remoteConfigReaderProvider.get());
                // The event reporter is set twice, once in the base step and once here; both gets
                // return one instance.
                HomeFeedFragmentInjector.inject(fragment, DaggerAppComponent.this.eventReporterProvider.get());
                return fragment;
            }


      @Override
      public void inject(FollowingFragment fragment) {
        // The inject overrides in this class pass their argument to the private helper for its
        // declared type and ignore the returned object.
        injectFollowingFragment(fragment);
      }

      @Override
      public void inject(LikedVideosFragment fragment) {
        injectLikedVideosFragment(fragment);
      }

      @Override
      public void inject(UGCGuideView2 view) {
        injectUGCGuideView2(view);
      }

      @Override
      public void inject(MixedListFragmentActivity activity) {
        injectMixedListFragmentActivity(activity);
      }

      @Override
      public void inject(AbsVideoDetailFragment fragment) {
        injectAbsVideoDetailFragment(fragment);
      }

      @Override
      public void inject(MediaEffectFragment fragment) {
        injectMediaEffectFragment(fragment);
      }

      @Override
      public void inject(UGCFeedVideosFragment fragment) {
        injectUGCFeedVideosFragment(fragment);
      }

      @Override
      public void inject(SelectLocationFragment fragment) {
        injectSelectLocationFragment(fragment);
      }

      @Override
      public void inject(FillUserInfoActivity activity) {
        injectFillUserInfoActivity(activity);
      }

      @Override
      public void inject(VideoPublishFragment fragment) {
        injectVideoPublishFragment(fragment);
      }

      @Override
      public void inject(PostsFragment fragment) {
        injectPostsFragment(fragment);
      }

      @Override
      public void inject(CardStackViewHolder holder) {
        injectCardStackViewHolder(holder);
      }

      @Override
      public void inject(PlaybackViewHolder holder) {
        injectPlaybackViewHolder(holder);
      }

      @Override
      public void inject(NewUGCGuideView view) {
        injectNewUGCGuideView(view);
      }

      @Override
      public void inject(TimelineVideoViewHolder holder) {
        injectTimelineVideoViewHolder(holder);
      }

      @Override
      public void inject(MusicFragment fragment) {
        injectMusicFragment(fragment);
      }

      @Override
      public void inject(MusicListFragment fragment) {
        injectMusicListFragment(fragment);
      }

      @Override
      public void inject(MusicCategoryFragment fragment) {
        injectMusicCategoryFragment(fragment);
      }

      @Override
      public void inject(MusicViewHolder holder) {
        // Injected inline, with no private helper: the account manager first, then the music data
        // source.
        MusicViewHolderInjector.inject(holder, DaggerAppComponent.this.accountManagerProvider.get());
        MusicViewHolderInjector.inject(holder, FeatureComponent.this.musicDataSourceProvider.get());
      }

      @Override
      public void inject(BGMCollectListFragment fragment) {
        injectBGMCollectListFragment(fragment);
      }

      @Override
      public void inject(BGMEditTitleActivity activity) {
        injectBGMEditTitleActivity(activity);
      }

      @Override
      public void inject(MediaTemplateFragment fragment) {
        injectMediaTemplateFragment(fragment);
      }

      @Override
      public void inject(TemplateItemListFragment fragment) {
        injectTemplateItemListFragment(fragment);
      }

      @Override
      public void inject(MediaTabFragment fragment) {
        injectMediaTabFragment(fragment);
      }

      @Override
      public void inject(NotInterestedDialogFragment fragment) {
        injectNotInterestedDialogFragment(fragment);
      }

      @Override
      public void inject(HashTagFragment fragment) {
        injectHashTagFragment(fragment);
      }

      @Override
      public void inject(MessageBoardViewHolder holder) {
        injectMessageBoardViewHolder(holder);
      }

      @Override
      public void inject(UserMessageBoardFragment fragment) {
        injectUserMessageBoardFragment(fragment);
      }

      @Override
      public void inject(MessageBoardReportDialogFragment fragment) {
        injectMessageBoardReportDialogFragment(fragment);
      }

      @Override
      public void inject(MessageBoardInputBarFragment fragment) {
        injectMessageBoardInputBarFragment(fragment);
      }

      @Override
      public void inject(MessageBoardCommentViewHolder holder) {
        injectMessageBoardCommentViewHolder(holder);
      }

      @Override
      public void inject(MessageSettingsFragment fragment) {
        injectMessageSettingsFragment(fragment);
      }

      @Override
      public void inject(MessageBoardReplyFragment fragment) {
        injectMessageBoardReplyFragment(fragment);
      }

      @Override
      public void inject(AtFriendsDialogFragment fragment) {
        // Direct field writes: the outer user manager and this FeatureComponent's base API.
        fragment.userManager = DaggerAppComponent.this.userManagerProvider.get();
        fragment.listSource = FeatureComponent.this.baseApiProvider.get();
      }

      @Override
      public void inject(MessageBoardChatFragment fragment) {
        injectMessageBoardChatFragment(fragment);
      }

      @Override
      public void inject(TopicFragment fragment) {
        injectTopicFragment(fragment);
      }

      @Override
      public void inject(FollowTabActivity activity) {
        injectFollowTabActivity(activity);
      }

      @Override
      public void inject(SuperFansFragment fragment) {
        injectSuperFansFragment(fragment);
      }

      /**
       * PlaybackRepository is unscoped with an @Inject constructor, so each call builds a new one.
       */
      @Override
      public PlaybackRepository getPlaybackRepository() {
        // Not scoped: each call returns a new object.
        return new PlaybackRepository();
      }

      @Override
      public void inject(MainActivity activity) {
        injectMainActivity(activity);
      }

      @Override
      public void inject(LocationSettingActivity activity) {
        injectLocationSettingActivity(activity);
      }

      @Override
      public void inject(RatingGuideOverlayActivity activity) {
        injectRatingGuideOverlayActivity(activity);
      }

      @Override
      public void inject(AccountHandler handler) {
        injectAccountHandler(handler);
      }

      @Override
      public void inject(AppLinkActivity activity) {
        injectAppLinkActivity(activity);
      }

      @Override
      public void inject(TimelineFragment fragment) {
        injectTimelineFragment(fragment);
      }

      @Override
      public void inject(HomeFeedFragment fragment) {
        injectHomeFeedFragment(fragment);
      }

      @Override
      public void inject(TopicListFragment fragment) {
        injectTopicListFragment(fragment);
      }

      @Override
      public void inject(ShareUserDialogFragment fragment) {
        // Calls a helper declared further down in the same class.
        injectShareUserDialogFragment(fragment);
      }

      @Override
      public void inject(VideoShareDialogFragment fragment) {
        injectVideoShareDialogFragment(fragment);
      }

      @Override
      public void inject(HashTagActivity activity) {
        injectHashTagActivity(activity);
      }

      @Override
      public void inject(PUGCWebViewFragment fragment) {
        injectPUGCWebViewFragment(fragment);
      }

      @Override
      public void inject(ImagePreviewActivity activity) {
        injectImagePreviewActivity(activity);
      }

      @Override
      public void inject(NotificationSettingsFragment fragment) {
        injectNotificationSettingsFragment(fragment);
      }

      @Override
      public void inject(ShareVideoFileWithLinkHandler handler) {
        injectShareVideoFileWithLinkHandler(handler);
      }

      @Override
      public void inject(CampaignPopupWindowController controller) {
        injectCampaignPopupWindowController(controller);
      }

      @Override
      public void inject(SearchHistoryContainerViewHolder holder) {
        injectSearchHistoryContainerViewHolder(holder);
      }

      @Override
      public void inject(TopicDetailFragment fragment) {
        injectTopicDetailFragment(fragment);
      }

      @Override
      public void inject(ShareTopicDialogFragment fragment) {
        injectShareTopicDialogFragment(fragment);
      }

      @Override
      public void inject(QuickLoginFragment fragment) {
        injectQuickLoginFragment(fragment);
      }

      @Override
      public void inject(RecommendedUserOverlayActivity activity) {
        injectRecommendedUserOverlayActivity(activity);
      }

      @Override
      public void inject(UpdateBannerDialogFragment fragment) {
        injectUpdateBannerDialogFragment(fragment);
      }

      @Override
      public void inject(NotificationFragment fragment) {
        // Reaches injectNotificationFragment, which builds a new MessageApi for each fragment.
        injectNotificationFragment(fragment);
      }

      @Override
      public void inject(SameCityListFragment fragment) {
        injectSameCityListFragment(fragment);
      }

      @Override
      public void inject(LocationPermissionApplicantActivity activity) {
        injectLocationPermissionApplicantActivity(activity);
      }

      @Override
      public void inject(UnlockDownloadDialogFragment fragment) {
        injectUnlockDownloadDialogFragment(fragment);
      }

      @Override
      public void inject(SplashAdPopElement element) {
        injectSplashAdPopElement(element);
      }

      @Override
      public void inject(SocialDiversionDialogFragment fragment) {
        injectSocialDiversionDialogFragment(fragment);
      }

      @Override
      public void inject(UserBannedDialogFragment fragment) {
        injectUserBannedDialogFragment(fragment);
      }

      @Override
      public void inject(RatingGuidePopElement element) {
        injectRatingGuidePopElement(element);
      }

      @Override
      public void inject(FacebookAppLinkChecker checker) {
        injectFacebookAppLinkChecker(checker);
      }

      @Override
      public void inject(VideoDownloadWithAdsPopupFragment fragment) {
        // Reaches the helper that sets the supertype's download record source before the ad
        // members.
        injectVideoDownloadWithAdsPopupFragment(fragment);
      }

      @Override
      public void inject(RecommendedFollowPopElement element) {
        injectRecommendedFollowPopElement(element);
      }

      @Override
      public void inject(SuperFansExplanationDialogFragment fragment) {
        injectSuperFansExplanationDialogFragment(fragment);
      }

      @Override
      public void inject(SocialDiversionController controller) {
        injectSocialDiversionController(controller);
      }

      private LegacyMeFragment injectLegacyMeFragment(LegacyMeFragment instance) {
        // The legacy Me fragment gets the user client and the event reporter.
        LegacyMeFragment_MembersInjector.injectClient(instance, FeatureComponent.this.userHttpClientProvider.get());
        LegacyMeFragment_MembersInjector.injectEventReporter(instance, DaggerAppComponent.this.eventReporterProvider.get());
        return instance;
      }

      private LandingActivity injectLandingActivity2(LandingActivity instance) {
        // The landing activity receives only the card view holder factory.
        LandingActivity_MembersInjector.injectCardFactory(instance, FeatureComponent.this.cardViewHolderFactoryProvider.get());
        return instance;
      }

      private BaseMixedListActivity injectBaseMixedListActivity2(BaseMixedListActivity instance) {
        // The base list activity receives the same card factory through its own injector.
        BaseMixedListActivity_MembersInjector.injectCardFactory(instance, FeatureComponent.this.cardViewHolderFactoryProvider.get());
        return instance;
      }

      /**
       * These four common members, BaseCardViewHolder's, appear again, line for line and in this
       * order, at the start of every card view holder method below. A member added to this set
       * must be added to each of those copies, or those holders leave it unset.
       */
      private BaseCardViewHolder injectBaseCardViewHolder(BaseCardViewHolder instance) {
        CommonMembersInjector.injectClient(instance, FeatureComponent.this.userHttpClientProvider.get());
        CommonMembersInjector.injectEventReporter(instance, DaggerAppComponent.this.eventReporterProvider.get());
        CommonMembersInjector.injectExposureReporter(instance, FeatureComponent.this.exposureReporterProvider.get());
        CommonMembersInjector.injectFlagStore(instance, DaggerAppComponent.this.flagStoreProvider.get());
        return instance;
      }

      private MixedListFragment injectMixedListFragment(MixedListFragment instance) {
        // Sets only the card data callback; the network list variant below adds five more values.
        MixedListInjector.injectCallback(instance, FeatureComponent.this.cardDataCallbackProvider.get());
        return instance;
      }

      private NetworkMixedListFragment injectNetworkMixedListFragment(
          NetworkMixedListFragment instance) {
        MixedListInjector.injectCallback(instance, FeatureComponent.this.cardDataCallbackProvider.get());
        NetworkMixedListFragmentMembersInjector.injectListRepository(instance, FeatureComponent.this.baseApiProvider.get());
        NetworkMixedListFragmentMembersInjector.injectPageLoader(instance, FeatureComponent.this.cardViewHolderFactoryProvider.get());
        // injectNetworkMonitor receives the account manager.
        NetworkMixedListFragmentMembersInjector.injectNetworkMonitor(instance, DaggerAppComponent.this.accountManagerProvider.get());
        NetworkMixedListFragmentMembersInjector.injectEventReporter(instance, DaggerAppComponent.this.eventReporterProvider.get());
        NetworkMixedListFragmentMembersInjector.injectSyncListManager(instance, DaggerAppComponent.this.syncListHelperProvider.get());
        return instance;
      }

      /**
       * RecommendedUserViewHolder declares no members of its own, so it takes the four common
       * members only.
       */
      private RecommendedUserViewHolder injectRecommendedUserViewHolder2(
          RecommendedUserViewHolder instance) {
        CommonMembersInjector.injectClient(instance, FeatureComponent.this.userHttpClientProvider.get());
        CommonMembersInjector.injectEventReporter(instance, DaggerAppComponent.this.eventReporterProvider.get());
        CommonMembersInjector.injectExposureReporter(instance, FeatureComponent.this.exposureReporterProvider.get());
        CommonMembersInjector.injectFlagStore(instance, DaggerAppComponent.this.flagStoreProvider.get());
        return instance;
      }

      /**
       * The four common members plus the card callback the container holder declares.
       */
      private RecommendedHorizontalContainerViewHolder injectRecommendedHorizontalContainerViewHolder(
          RecommendedHorizontalContainerViewHolder instance) {
        CommonMembersInjector.injectClient(instance, FeatureComponent.this.userHttpClientProvider.get());
        CommonMembersInjector.injectEventReporter(instance, DaggerAppComponent.this.eventReporterProvider.get());
        CommonMembersInjector.injectExposureReporter(instance, FeatureComponent.this.exposureReporterProvider.get());
        CommonMembersInjector.injectFlagStore(instance, DaggerAppComponent.this.flagStoreProvider.get());
        // The callback is the same card data callback the list fragments receive.
        HorizontalContainerInjector.injectCallback(instance, FeatureComponent.this.cardDataCallbackProvider.get());
        return instance;
      }


      private ShareUserDialogFragment injectShareUserDialogFragment(ShareUserDialogFragment instance) {
        // The share user dialog receives the remote config reader and then the user manager.
        ShareUserDialogFragmentInjector.injectDependency(instance, DaggerAppComponent.this.remoteConfigReaderProvider.get());
        ShareUserDialogFragmentInjector.injectDependency(instance, DaggerAppComponent.this.userManagerProvider.get());
        return instance;
      }

      private VideoShareDialogFragment injectVideoShareDialogFragment(VideoShareDialogFragment instance) {
        // The share dialog receives the download store only.
        VideoShareDialogFragmentInjector.injectDownloadStore(instance, DaggerAppComponent.this.downloadStoreProvider.get());
        return instance;
      }

      private ShareVideoFileWithLinkHandler injectShareVideoFileWithLinkHandler(
          ShareVideoFileWithLinkHandler instance) {
        ShareVideoFileWithLinkHandlerInjector.injectDependency(instance, DaggerAppComponent.this.userManagerProvider.get());
        // The feed repository is the FeatureComponent one built over likedVideoDaoProvider.
        ShareVideoFileWithLinkHandlerInjector.injectDependency(instance, FeatureComponent.this.feedRepositoryProvider.get());
        ShareVideoFileWithLinkHandlerInjector.injectDependency(instance, DaggerAppComponent.this.remoteConfigReaderProvider.get());
        ShareVideoFileWithLinkHandlerInjector.injectDependency(instance, DaggerAppComponent.this.flagStoreProvider.get());
        return instance;
      }

      private CampaignPopupWindowController injectCampaignPopupWindowController(
          CampaignPopupWindowController instance) {
        // The campaign popup controller receives the same feed repository.
        CampaignPopupWindowControllerInjector.inject(instance, FeatureComponent.this.feedRepositoryProvider.get());
        return instance;
      }

      private TopicDetailFragment injectTopicDetailFragment(TopicDetailFragment instance) {
        // The topic detail fragment receives the topic API service, the user manager and the card
        // view holder factory.
        TopicDetailFragmentInjector.inject(instance, FeatureComponent.this.topicApiServiceProvider.get());
        TopicDetailFragmentInjector.inject(instance, DaggerAppComponent.this.userManagerProvider.get());
        TopicDetailFragmentInjector.inject(instance, FeatureComponent.this.cardViewHolderFactoryProvider.get());
        return instance;
      }

      private ShareTopicDialogFragment injectShareTopicDialogFragment(ShareTopicDialogFragment instance) {
        // The topic share dialog receives only the remote config reader.
        ShareTopicDialogFragmentInjector.injectDependency(instance, DaggerAppComponent.this.remoteConfigReaderProvider.get());
        return instance;
      }

      private RecommendedUserOverlayActivity injectRecommendedUserOverlayActivity(
          RecommendedUserOverlayActivity instance) {
        // setUserSource receives the card view holder factory and setConfig the config store.
        OverlayActivityInjector.setUserSource(instance, FeatureComponent.this.cardViewHolderFactoryProvider.get());
        OverlayActivityInjector.setConfig(instance, DaggerAppComponent.this.configStoreProvider.get());
        OverlayActivityInjector.setPresenter(instance, DaggerAppComponent.this.userManagerProvider.get());
        return instance;
      }

      private UpdateBannerDialogFragment injectUpdateBannerDialogFragment(UpdateBannerDialogFragment instance) {
        // The update banner dialog receives only the user manager.
        UpdateBannerDialogInjector.injectUserManager(instance, DaggerAppComponent.this.userManagerProvider.get());
        return instance;
      }

      private SocialDiversionDialogFragment injectSocialDiversionDialogFragment(
          SocialDiversionDialogFragment instance) {
        // The social diversion dialog receives only the user manager.
        SocialDiversionDialogFragmentInjector.injectDependency(instance, DaggerAppComponent.this.userManagerProvider.get());
        return instance;
      }

      /**
       * The download tracker of the VideoDownloadPopupFragment supertype comes first, then the two
       * members this subclass adds.
       */
      private VideoDownloadWithAdsPopupFragment injectVideoDownloadWithAdsPopupFragment(
          VideoDownloadWithAdsPopupFragment instance) {
        // downloadRecordSourceProvider is built over the outer config store alone.
        VideoDownloadPopupInjector.inject(instance, FeatureComponent.this.downloadRecordSourceProvider.get());
        VideoDownloadWithAdsPopupFragmentInjector.inject(instance, DaggerAppComponent.this.adControllerProvider.get());
        // The account binder is the last value set on this fragment.
        VideoDownloadWithAdsPopupFragmentInjector.inject(instance, FeatureComponent.this.accountBinderProvider.get());
        return instance;
      }

      private SuperFansExplanationDialogFragment injectSuperFansExplanationDialogFragment(
          SuperFansExplanationDialogFragment instance) {
        // injectPresenter receives the user manager.
        SuperFansExplanationDialogInjector.injectPresenter(instance, DaggerAppComponent.this.userManagerProvider.get());
        return instance;
      }

      private SocialDiversionController injectSocialDiversionController(SocialDiversionController instance) {
        // The social diversion controller receives the config store and then the remote config
        // reader.
        SocialDiversionControllerInjector.injectDependency(instance, DaggerAppComponent.this.configStoreProvider.get());
        SocialDiversionControllerInjector.injectDependency(instance, DaggerAppComponent.this.remoteConfigReaderProvider.get());
        return instance;
      }

      private CardViewHolderFactory2 injectCardViewHolderFactory2(CardViewHolderFactory2 instance) {
        // The second card factory type receives the primary CardViewHolderFactory instance as its
        // presenter.
        CardFactoryMembersInjector.injectPresenter(instance, FeatureComponent.this.cardViewHolderFactoryProvider.get());
        return instance;
      }

      private EmojiPlaybackGuide injectEmojiPlaybackGuide(EmojiPlaybackGuide instance) {
        // The emoji playback guide receives only the config store.
        EmojiPlaybackGuideInjector.inject(instance, DaggerAppComponent.this.configStoreProvider.get());
        return instance;
      }

      private NotInterestedHandler injectNotInterestedHandler(NotInterestedHandler instance) {
        // injectInterestRepository receives the card data callback, and the user client follows.
        NotInterestedInjector.injectInterestRepository(instance, FeatureComponent.this.cardDataCallbackProvider.get());
        NotInterestedInjector.injectUserClient(instance, FeatureComponent.this.userHttpClientProvider.get());
        return instance;
      }

      private ProfileShareDialog injectProfileShareDialog(ProfileShareDialog instance) {
        // The profile share dialog receives the user manager and the flag store.
        ShareRequestInjector.injectDependency(instance, DaggerAppComponent.this.userManagerProvider.get());
        ShareRequestInjector.injectDependency(instance, DaggerAppComponent.this.flagStoreProvider.get());
        return instance;
      }

      private TopicShareDialog injectTopicShareDialog(TopicShareDialog instance) {
        // The topic share dialog receives the same two values through ShareActionInjector.
        ShareActionInjector.injectDependency(instance, DaggerAppComponent.this.userManagerProvider.get());
        ShareActionInjector.injectDependency(instance, DaggerAppComponent.this.flagStoreProvider.get());
        return instance;
      }

      private VideoShareDialog injectVideoShareDialog(VideoShareDialog instance) {
        // The video share dialog receives only the user manager.
        ShareTargetInjector.injectDependency(instance, DaggerAppComponent.this.userManagerProvider.get());
        return instance;
      }

      private RecommendLoader injectRecommendLoader(RecommendLoader instance) {
        RecommendLoaderInjector.inject(instance, FeatureComponent.this.cardViewHolderFactoryProvider.get());
        // mixedListPageSourceProvider is the recommended-user repository built in initialize.
        RecommendLoaderInjector.inject(instance, FeatureComponent.this.mixedListPageSourceProvider.get());
        return instance;
      }

      private ReportTarget injectReportTarget(ReportTarget instance) {
        // setReportConfig receives the provider assigned last in initialize.
        ReportTargetInjector.setReportConfig(instance, FeatureComponent.this.videoDetailLoader2Provider.get());
        return instance;
      }

      private RewardedH5GameAdsController injectRewardedH5GameAdsController(
          RewardedH5GameAdsController instance) {
        // One call with two arguments, evaluated left to right: the user manager, then the ad
        // event reporter.
        RewardedH5GameAdsControllerInjector.inject(instance, DaggerAppComponent.this.userManagerProvider.get(),
            DaggerAppComponent.this.adEventReporterProvider.get());
        return instance;
      }

      /**
       * The four common members, then the aggregate data source SearchPresenter adds.
       */
      private SearchPresenter injectSearchPresenter(SearchPresenter instance) {
        // Reuses the base card helper, so the four common members are set in the same order as for
        // any card holder.
        injectBaseCardViewHolder(instance);
        SearchPresenterInjector.inject(instance, FeatureComponent.this.aggregateDataSourceProvider.get());
        return instance;
      }

      private SidebarFollowPresenter injectSidebarFollowPresenter(SidebarFollowPresenter instance) {
        // setPresenter receives the user manager, setFeedCallback the account binder and
        // setCallback the event reporter.
        DetailPageStateInjector.setPresenter(instance, DaggerAppComponent.this.userManagerProvider.get());
        DetailPageStateInjector.setFeedCallback(instance, FeatureComponent.this.accountBinderProvider.get());
        DetailPageStateInjector.setCallback(instance, DaggerAppComponent.this.eventReporterProvider.get());
        return instance;
      }

      /**
       * Every override below forwards its argument to a private inject method. The method is
       * selected by the parameter's declared type, not by the runtime class of the object passed
       * in.
       */
      @Override
      public void inject(final LegacyMeFragment legacyMeFragment) {
        injectLegacyMeFragment(legacyMeFragment);
      }

      @Override
      public void injectLandingActivity(final LandingActivity landingActivity) {
        injectLandingActivity2(landingActivity);
      }

      @Override
      public void injectBaseMixedListActivity(
          final BaseMixedListActivity baseMixedListActivity) {
        injectBaseMixedListActivity2(baseMixedListActivity);
      }

      @Override
      public void inject(final MixedListFragment mixedListFragment) {
        // A bare MixedListFragment receives only the card data callback.
        injectMixedListFragment(mixedListFragment);
      }

      @Override
      public void inject(final NetworkMixedListFragment networkMixedListFragment) {
        injectNetworkMixedListFragment(networkMixedListFragment);
      }

      @Override
      public void injectRecommendedUserViewHolder(
          final RecommendedUserViewHolder recommendedUserViewHolder) {
        injectRecommendedUserViewHolder2(recommendedUserViewHolder);
      }

      @Override
      public void inject(
          final RecommendedHorizontalContainerViewHolder recommendedHorizontalContainerViewHolder) {
        injectRecommendedHorizontalContainerViewHolder(recommendedHorizontalContainerViewHolder);
      }

      @Override
      public void injectLargeCoverViewHolder(
          final LargeCoverVideoViewHolder largeCoverVideoViewHolder) {
        // The large-cover holder receives the common and menu-card layers.
        injectLargeCoverVideoViewHolder(largeCoverVideoViewHolder);
      }

      @Override
      public void onHolderCreated(
          final PlayableViewHolder playableViewHolder) {
        // Despite the callback-style name, this only runs the three-layer injection of
        // PlayableViewHolder.
        injectPlayableViewHolder2(playableViewHolder);
      }

      @Override
      public void inject(final DragonActivity dragonActivity) {
        injectDragonActivity2(dragonActivity);
      }

      @Override
      public void injectVideoCardViewHolder(
          final VideoCardViewHolder videoCardViewHolder) {
        injectVideoCardViewHolder2(videoCardViewHolder);
      }

      @Override
      public void injectPlayableListFragment(
          final PlayableListFragment playableListFragment) {
        injectPlayableListFragment2(playableListFragment);
      }

      @Override
      public void inject(final StaggeredDiscoveryFragment staggeredDiscoveryFragment) {
        injectStaggeredDiscoveryFragment2(staggeredDiscoveryFragment);
      }

      @Override
      public void inject(final MenuCardViewHolder menuCardViewHolder) {
        injectMenuCardViewHolder2(menuCardViewHolder);
      }

      /**
       * Despite its name, this only performs members injection. It adds no attach-time work beyond
       * that.
       */
      @Override
      public void onControllerAttached(final FeedPlaybackControllerImpl impl) {
        injectFeedPlaybackController2(impl);
      }

      @Override
      public void onDiscoveryAttached(final DiscoveryFragment discoveryFragment) {
        // Despite the callback-style name, this only runs members injection on the discovery
        // fragment.
        injectDiscoveryFragment2(discoveryFragment);
      }

      @Override
      public void inject(final AbstractMultiTabFragment abstractMultiTabFragment) {
        injectMultiTabFragment2(abstractMultiTabFragment);
      }

      @Override
      public void onPageAttached(final BaseActivityDelegate baseActivityDelegate) {
        // Sets the launcher on the delegate and does nothing else.
        injectActivityDelegate(baseActivityDelegate);
      }

      @Override
      public void inject(final HelpCenterFragment helpCenterFragment) {
        injectHelpCenterFragment2(helpCenterFragment);
      }

      @Override
      public void inject(final FeedbackHomeFragment feedbackHomeFragment) {
        injectFeedbackHomeFragment2(feedbackHomeFragment);
      }

      @Override
      public void inject(final ArticleFragment articleFragment) {
        injectArticleFragment2(articleFragment);
      }

      @Override
      public void inject(final SearchArticleFragment searchArticleFragment) {
        injectSearchArticleFragment2(searchArticleFragment);
      }

      @Override
      public void inject(final ConfigListFragment configListFragment) {
        injectConfigListFragment2(configListFragment);
      }

      @Override
      public void inject(final BaseFeedbackActivity baseFeedbackActivity) {
        injectBaseFeedbackActivity2(baseFeedbackActivity);
      }

      @Override
      public void injectVideoReportDialogFragment(
          final VideoReportDialogFragment videoReportDialogFragment) {
        injectVideoReportDialogFragment2(videoReportDialogFragment);
      }

      @Override
      public void injectFeedbackFragment(
          final FeedbackFragment feedbackFragment) {
        injectFeedbackFragment2(feedbackFragment);
      }

      @Override
      public void injectHotSearchActivity(final HotSearchActivity hotSearchActivity) {
        // Sets the four HotSearchActivityInjector values and nothing else.
        injectHotSearchActivity2(hotSearchActivity);
      }

      @Override
      public void injectHotSearchFragment(final HotSearchFragment hotSearchFragment) {
        injectHotSearchFragment2(hotSearchFragment);
      }

      @Override
      public void injectSearchSuggestionView(
          final SearchSuggestionTextView searchSuggestionTextView) {
        injectSearchSuggestionTextView(searchSuggestionTextView);
      }

      @Override
      public void injectShareAppGuideDialogFragment(
          final ShareAppGuideDialogFragment shareAppGuideDialogFragment) {
        injectShareAppGuideDialogFragment2(shareAppGuideDialogFragment);
      }

      @Override
      public void injectDownloadedFragment(final DownloadedFragment downloadedFragment) {
        // Sets the download store on the fragment.
        injectDownloadedFragment2(downloadedFragment);
      }

      @Override
      public void injectRcmdVideoDetailFragment(
          final RcmdVideoDetailFragment rcmdVideoDetailFragment) {
        // Runs the longest list-and-detail sequence in this class.
        injectRcmdVideoDetailFragment2(rcmdVideoDetailFragment);
      }

      @Override
      public void injectSearchAllCreatorsFragment(
          final SearchAllCreatorsFragment searchAllCreatorsFragment) {
        injectSearchAllCreatorsFragment2(searchAllCreatorsFragment);
      }

      @Override
      public void injectAppShareDialogFragment(
          final AppShareDialogFragment appShareDialogFragment) {
        injectAppShareDialogFragment2(appShareDialogFragment);
      }

      @Override
      public void injectCommentPopupFragment(
          final CommentPopupFragment commentPopupFragment) {
        injectCommentPopupFragment2(commentPopupFragment);
      }

      @Override
      public void injectCommentInputBarFragment(
          final CommentInputBarFragment commentInputBarFragment) {
        injectCommentInputBarFragment2(commentInputBarFragment);
      }

      @Override
      public void inject(
          final PUGCVideoDetailActivity pUGCVideoDetailActivity) {
        injectPUGCVideoDetailActivity2(pUGCVideoDetailActivity);
      }

      @Override
      public void inject(
          final ExpandMoreRepliesViewHolder expandMoreRepliesViewHolder) {
        injectExpandMoreRepliesViewHolder2(expandMoreRepliesViewHolder);
      }

      @Override
      public void inject(
          final CommentReportDialogFragment commentReportDialogFragment) {
        injectCommentReportDialogFragment2(commentReportDialogFragment);
      }

      @Override
      public void injectBaseCommentViewHolder(
          final BaseCommentViewHolder baseCommentViewHolder) {
        injectBaseCommentViewHolder2(baseCommentViewHolder);
      }

      @Override
      public void injectImmersivePlaybackViewHolder(
          final ImmersivePlaybackViewHolder immersivePlaybackViewHolder) {
        injectImmersivePlaybackViewHolder2(immersivePlaybackViewHolder);
      }

      @Override
      public void injectHomepageDialogFragment(
          final HomepageDialogFragment homepageDialogFragment) {
        injectHomepageDialogFragment2(homepageDialogFragment);
      }

      @Override
      public void injectRatingGuideDialogFragment(
          final RatingGuideDialogFragment ratingGuideDialogFragment) {
        injectRatingGuideDialogFragment2(ratingGuideDialogFragment);
      }

      @Override
      public void injectBaseDialogFragment(
          final BaseDialogFragment baseDialogFragment) {
        // The helper returns the fragment unchanged.
        injectBaseDialogFragment2(baseDialogFragment);
      }

      @Override
      public void injectProfileFragment(final ProfileFragment profileFragment) {
        injectProfileFragment2(profileFragment);
      }

      @Override
      public void injectSettingsFragment(final SettingsFragment settingsFragment) {
        injectSettingsFragment2(settingsFragment);
      }

      @Override
      public void injectLoginActivity(final LoginActivity loginActivity) {
        injectLoginActivity2(loginActivity);
      }

      @Override
      public void injectLoginFragment(final LoginFragment loginFragment) {
        injectLoginFragment2(loginFragment);
      }

      @Override
      public void inject(
          final BaseUserProfileDialogFragment baseUserProfileDialogFragment) {
        injectBaseUserProfileDialogFragment2(baseUserProfileDialogFragment);
      }

      @Override
      public void inject(
          final UserCommentsFragment userCommentsFragment) {
        injectUserCommentsFragment2(userCommentsFragment);
      }

      @Override
      public void inject(
          final MomentCommentViewHolder momentCommentViewHolder) {
        injectMomentCommentViewHolder2(momentCommentViewHolder);
      }

      @Override
      public void inject(
          final PersonalPageActivity personalPageActivity) {
        injectPersonalPageActivity2(personalPageActivity);
      }

      @Override
      public void inject(final EditBioFragment editBioFragment) {
        injectEditBioFragment2(editBioFragment);
      }

      @Override
      public void inject(
          final EditEmailFragment editEmailFragment) {
        injectEditEmailFragment2(editEmailFragment);
      }

      @Override
      public void inject(final HomeFragment homeFragment) {
        injectHomeFragment2(homeFragment);
      }

      @Override
      public void bind(final DownloadedVideoViewHolder downloadedVideoViewHolder) {
        // Named bind, but performs the same four-member injection as other card holders.
        injectDownloadedVideoViewHolder(downloadedVideoViewHolder);
      }

      @Override
      public void inject(
          final AbsPersonalPageFragment absPersonalPageFragment) {
        injectAbsPersonalPageFragment2(absPersonalPageFragment);
      }

      @Override
      public void inject(
          final ShareVideoGuideDialogFragment shareVideoGuideDialogFragment) {
        injectShareVideoGuideDialogFragment(shareVideoGuideDialogFragment);
      }

      @Override
      public void injectMediaDownloadPresenter(
          final MediaDownloadPresenter mediaDownloadPresenter) {
        // The helper returns the presenter unchanged.
        injectMediaDownloadPresenter2(mediaDownloadPresenter);
      }

      @Override
      public void injectPrivacyPolicyDialogFragment(
          final PrivacyPolicyDialogFragment privacyPolicyDialogFragment) {
        injectPrivacyPolicyDialogFragment2(privacyPolicyDialogFragment);
      }

      /**
       * This inject override handles a view rather than a fragment or activity.
       */
      @Override
      public void inject(
          final com.qualevik.premium.core.mixed_list.core.platform.widget.ViewPagerBanner viewPagerBanner) {
        // ViewPagerBanner declares no injected members.
      }

      @Override
      public void injectAccountSettingActivity(
          final AccountSettingActivity accountSettingActivity) {
        injectAccountSettingActivity2(accountSettingActivity);
      }

      @Override
      public void inject(final FollowersFragment followersFragment) {
        injectFollowersFragment(followersFragment);
      }

      @Override
      public void injectFollowTabFragment(final FollowTabFragment followTabFragment) {
        injectFollowTabFragment2(followTabFragment);
      }

      @Override
      public void injectPUGCDragonActivity(final PUGCDragonActivity pUGCDragonActivity) {
        injectPUGCDragonActivity2(pUGCDragonActivity);
      }

      /**
       * VideoCardMenuHolder adds no members to those of VideoCardViewHolder.
       */
      @Override
      public void attach(final VideoCardMenuHolder videoCardMenuHolder) {
        // VideoCardMenuHolder is passed to the VideoCardViewHolder helper, so it receives exactly
        // the common and menu-card layers.
        injectVideoCardViewHolder2(videoCardMenuHolder);
      }

      @Override
      public void inject(final AdStaggeredViewHolder adStaggeredViewHolder) {
        // The ad holder receives the four common members only.
        injectBaseCardViewHolder(adStaggeredViewHolder);
      }

      @Override
      public void inject(final BaseCardViewHolder baseCardViewHolder) {
        injectBaseCardViewHolder(baseCardViewHolder);
      }

      @Override
      public void inject(final RecommendedUserPresenter recommendedUserPresenter) {
        // This route uses the shared base helper; FeatureComponent's own
        // inject(RecommendedUserPresenter) sets the same four values through its own method.
        injectBaseCardViewHolder(recommendedUserPresenter);
      }

      @Override
      public void inject(final SearchPresenter searchPresenter) {
        // Sets the four common members plus the aggregate data source.
        injectSearchPresenter(searchPresenter);
      }

      @Override
      public void inject(final CardViewHolderFactory2 cardViewHolderFactory2) {
        injectCardViewHolderFactory2(cardViewHolderFactory2);
      }

      @Override
      public void inject(final EmojiPlaybackGuide emojiPlaybackGuide) {
        injectEmojiPlaybackGuide(emojiPlaybackGuide);
      }

      /**
       * The same members injection as the user component's FeedbackReporter override.
       */
      @Override
      public void inject(final FeedbackReporter feedbackReporter) {
        // Calls the enclosing FeatureComponent's private helper, reachable here because the two
        // classes are nested.
        injectFeedbackReporter(feedbackReporter);
      }

      @Override
      public void inject(final HelpCenterTracker helpCenterTracker) {
        // Reaches the activity-level helper, which sets the same event reporter as the
        // FeatureComponent route.
        injectAnalyticsTarget(helpCenterTracker);
      }

      @Override
      public void inject(final SearchArticleHolder searchArticleHolder) {
        injectFeedbackTarget(searchArticleHolder);
      }

      @Override
      public void inject(final HomepagePopElement homepagePopElement) {
        // Sets the four homepage values, ending with the video repository and the UTM channel.
        injectHomepagePopElement(homepagePopElement);
      }

      @Override
      public void inject(final PrivacyPolicyPopElement privacyPolicyPopElement) {
        injectPrivacyPolicyPopElement(privacyPolicyPopElement);
      }

      @Override
      public void inject(final ShareAppGuidePopup shareAppGuidePopup) {
        injectShareAppGuidePopup(shareAppGuidePopup);
      }

      @Override
      public void inject(final SearchBlock searchBlock) {
        injectSearchBlock(searchBlock);
      }

      @Override
      public void inject(final SearchHistoryViewHolder searchHistoryViewHolder) {
        injectSearchHistoryViewHolder(searchHistoryViewHolder);
      }

      @Override
      public void inject(final SuggestionsAdapter suggestionsAdapter) {
        injectSuggestionsAdapter(suggestionsAdapter);
      }

      @Override
      public void inject(final NotInterestedHandler notInterestedHandler) {
        // Sets the card data callback and the user client on the handler.
        injectNotInterestedHandler(notInterestedHandler);
      }

      @Override
      public void inject(final ProfileShareDialog profileShareDialog) {
        injectProfileShareDialog(profileShareDialog);
      }

      @Override
      public void inject(final TopicShareDialog topicShareDialog) {
        injectTopicShareDialog(topicShareDialog);
      }

      @Override
      public void inject(final VideoShareDialog videoShareDialog) {
        injectVideoShareDialog(videoShareDialog);
      }

      @Override
      public void inject(final RecommendLoader recommendLoader) {
        // Sets the card view holder factory and the mixed list page source.
        injectRecommendLoader(recommendLoader);
      }

      @Override
      public void inject(final ReportTarget reportTarget) {
        injectReportTarget(reportTarget);
      }

      @Override
      public void inject(final RewardedH5GameAdsController rewardedH5GameAdsController) {
        // Sets the user manager and the ad event reporter in one call.
        injectRewardedH5GameAdsController(rewardedH5GameAdsController);
      }

      @Override
      public void inject(final SidebarFollowPresenter sidebarFollowPresenter) {
        // Sets three values through DetailPageStateInjector.
        injectSidebarFollowPresenter(sidebarFollowPresenter);
      }

      @Override
      public void inject(final FollowActionPresenter followActionPresenter) {
        // FollowActionPresenter declares no injected members.
      }

      @Override
      public void inject(final LoginPresenter loginPresenter) {
        // LoginPresenter declares no injected members.
      }

      @Override
      public void inject(final MusicPresenter musicPresenter) {
        // MusicPresenter declares no injected members.
      }

      @Override
      public void inject(final ThemePresenter themePresenter) {
        // ThemePresenter declares no injected members.
      }

      @Override
      public void inject(final ShareDialogPresenter shareDialogPresenter) {
        // ShareDialogPresenter declares no injected members.
      }

      @Override
      public void inject(final TaskMutationConfig taskMutationConfig) {
        // TaskMutationConfig declares no injected members.
      }
        }
        /**
         * Built by RecommendedUserFactory over the user client; RemoteRecommendedFollowUserFetcher
         * has it written straight into its api field.
         */
        private Provider<RecommendedUserApi> recommendedUserApiProvider;
        /**
         * Combines sameCityStoreProvider and sameCityFeedSourceProvider. baseApiProvider and
         * sameCitySourceProvider are both wired on it.
         */
        private Provider<SameCityDataSource> sameCityDataSourceProvider;
        /**
         * Built over sameCityDataSourceProvider; the same-city list, the location picker and
         * SameCitiesPopupWindow share this object.
         */
        private Provider<SameCitySource> sameCitySourceProvider;
        /**
         * Built from the network module alone; baseApiProvider takes it, and the multi-tab and
         * home feed fragments receive it.
         */
        private Provider<ListPageCache> listPageCacheProvider;
        /**
         * Built by TopicEndpointFactory over the user client; topicApiServiceProvider wraps it.
         */
        private Provider<TopicApi> topicApiProvider;
        /**
         * Built over the outer config store with no module argument; the two download popup
         * fragments receive it.
         */
        private Provider<DownloadRecordSource> downloadRecordSourceProvider;
        /**
         * Built by CityApiFactory over the user client. NotificationConfigFetcher gets it lazily
         * as the notification API service, and NotificationSettingsViewModel gets it eagerly.
         */
        private Provider<ThemeProvider> themeProviderProvider;
        /**
         * Built by MessageApiFactory over the user client; commentDataSource2Provider is wired on
         * it.
         */
        private Provider<MessageBoardApi> messageBoardApiProvider;
        /**
         * The message board repository over messageBoardApiProvider and configStore2Provider;
         * every message board screen and holder receives it.
         */
        private Provider<CommentDataSource2> commentDataSource2Provider;
        /**
         * The main list source, built from seven feature providers. List fragments, multi-tab
         * fragments, PlaylistControllerImpl and AtFriendsDialogFragment receive it.
         */
        private Provider<BaseApi> baseApiProvider;
        /**
         * Built by CityRepositoryFactory over themeProviderProvider.
         */
        private Provider<RemoteDataSource> remoteDataSourceProvider;
        /**
         * Built by PlayRecordStoreFactory over the outer app database.
         */
        private Provider<LocalStore> localStoreProvider;
        /**
         * Built over recommendedUserApiProvider. aggregateDataSourceProvider and baseApiProvider
         * take it, and RecommendLoader receives it.
         */
        private Provider<MixedListPageSource> mixedListPageSourceProvider;
        /**
         * Built from the UserLogger module, not the bound instance, over the recommendation
         * config.
         */
        private Provider<RecommendLogger> recommendLoggerProvider;
        /**
         * Built by LikeApiFactory over the user client; exploreRepositoryProvider wraps it.
         */
        private Provider<ExploreApi> exploreApiProvider;
        /**
         * Built over the user client and the outer flag store. It is one of the most widely passed
         * values and reaches setters named router, navigator, launcher, user source and presenter.
         */
        private Provider<CardViewHolderFactory> cardViewHolderFactoryProvider;
        /**
         * Built by CoreServiceFactory over the user client; exposureReporterProvider and
         * PlaybackEventLogger take it.
         */
        private Provider<AnalyticsApi> analyticsApiProvider;
        /**
         * Built over exploreApiProvider; ExploreFragment has it written straight into a field.
         */
        private Provider<ExploreRepository> exploreRepositoryProvider;
        /**
         * Built by ReplyApiFactory over the user client; momentRepositoryProvider wraps it.
         */
        private Provider<MomentApi> momentApiProvider;
        /**
         * The moment repository over momentApiProvider and configStore2Provider;
         * UserCommentsFragment receives it.
         */
        private Provider<MomentRepository> momentRepositoryProvider;
        /**
         * Built over the outer follow record DAO and user manager. accountStateListenerProvider
         * and videoDetailLoader2Provider take it.
         */
        private Provider<FollowRecordStore> followRecordStoreProvider;
        /**
         * Built by FollowApiFactory over the user client; mediaSourceProvider wraps it.
         */
        private Provider<TaskApi> taskApiProvider;
        /**
         * Built over followRecordStoreProvider; accountBinderProvider takes it, so it must be
         * assigned first.
         */
        private Provider<AccountStateListener> accountStateListenerProvider;
        /**
         * Built over the outer user manager and playback history DAO; videoInfoCallbackProvider
         * and videoDetailLoader2Provider take it.
         */
        private Provider<PlaybackHistoryStore> playbackHistoryStoreProvider;
        /**
         * Built by EmojiApiFactory over the user client. commentDataSourceProvider and
         * commentApiDataSourceProvider are both wired on it.
         */
        private Provider<CommentApiService> commentApiServiceProvider;
        /**
         * Built over the outer emoji DAO. The comment and message board input bars and
         * EmojiManager receive it.
         */
        private Provider<EmojiRecordRepository> emojiRecordRepositoryProvider;
        /**
         * Built over playbackHistoryStoreProvider; PlayerManagerImpl receives it as the filter
         * holder.
         */
        private Provider<VideoInfoCallback> videoInfoCallbackProvider;

        private FeatureComponent(UserNetworkModule userNetworkModule, UserLogger userLogger, DataSourceModule userStateModule, RetrofitApiModule userRouteModule, UserLogger extraUserLogger) {
            // Wires the providers at once, so the outer provider fields read in initialize must
            // already be assigned when this constructor runs.
            initialize(userNetworkModule, userLogger, userStateModule, userRouteModule, extraUserLogger);
        }

        private void initialize(UserNetworkModule userNetworkModule, UserLogger userLogger, DataSourceModule userStateModule, RetrofitApiModule userRouteModule, UserLogger extraUserLogger) {
            // Needs no provider input, so it can go first; the user client on the next line takes
            // it.
            playbackControllerProvider = DoubleCheck.provider(PlaybackControllerFactory.create(userNetworkModule));
            // The user client mixes three outer providers with this component's playback
            // controller. The outer fields are read here, so a FeatureComponent captures the
            // providers the outer component held at this moment.
            userHttpClientProvider = DoubleCheck.provider(UserHttpClientFactory.create(userNetworkModule, DaggerAppComponent.this.userManagerProvider, DaggerAppComponent.this.accountManagerProvider, playbackControllerProvider, DaggerAppComponent.this.remoteConfigReaderProvider));
            // The first user-client API; the mixed list page source on the next line wraps it.
            recommendedUserApiProvider = DoubleCheck.provider(RecommendedUserFactory.create(userStateModule, userHttpClientProvider));
            // mixedListPageSourceProvider must precede aggregateDataSourceProvider and
            // baseApiProvider, which both take it.
            mixedListPageSourceProvider = DoubleCheck.provider(RecommendedUserRepositoryFactory.create(userStateModule, recommendedUserApiProvider));
            // The recommendation config sits on the user client; the aggregate source, video
            // detail loader, same-city feed and account binder are all wired on it.
            recommendationConfigProvider = DoubleCheck.provider(OnlineServiceFactory.create(userNetworkModule, userHttpClientProvider));
            // Needs both mixedListPageSourceProvider and recommendationConfigProvider, so it
            // can only come after both.
            aggregateDataSourceProvider = DoubleCheck.provider(LoaderFactory.create(userNetworkModule, mixedListPageSourceProvider, recommendationConfigProvider, DaggerAppComponent.this.configStore2Provider));
            // A lambda with a direct constructor call, wrapped in DoubleCheck so the
            // VideoFavoriteRepository is built once per FeatureComponent, on first get.
            videoDetailLoaderProvider = DoubleCheck.provider(() -> new VideoFavoriteRepository(recommendationConfigProvider.get()));
            // The feed service is one of the seven inputs of baseApiProvider.
            feedServiceProvider = DoubleCheck.provider(AdapterServiceFactory.create(userNetworkModule, userHttpClientProvider));
            // Built from the network module alone; baseApiProvider takes it.
            listPageCacheProvider = DoubleCheck.provider(ListPageCacheFactory.create(userNetworkModule));
            topicApiProvider = DoubleCheck.provider(TopicEndpointFactory.create(userStateModule, userHttpClientProvider));
            // The topic API service combines the endpoint from the line above with
            // configStore2Provider.
            topicApiServiceProvider = DoubleCheck.provider(TopicApiFactory.create(userStateModule, topicApiProvider, DaggerAppComponent.this.configStore2Provider));
            musicApiProvider = DoubleCheck.provider(MusicDataSourceImplFactory.create(userStateModule, userHttpClientProvider));
            // musicDataSourceProvider must come before baseApiProvider, which takes it.
            musicDataSourceProvider = DoubleCheck.provider(MusicDataSourceFactory.create(userStateModule, musicApiProvider));
            // The same-city chain runs in three steps: store and API first, then
            // the feed source, then the repository that combines store and feed. baseApiProvider
            // and sameCitySourceProvider both read the finished repository.
            sameCityStoreProvider = DoubleCheck.provider(SameCityStoreFactory.create(userStateModule, DaggerAppComponent.this.sameCityDaoProvider));
            // The same-city API sits on the user client.
            sameCityApiProvider = DoubleCheck.provider(SameCityApiFactory.create(userStateModule, userHttpClientProvider));
            // The same-city feed source needs the API from the line above and the recommendation
            // config from earlier.
            sameCityFeedSourceProvider = DoubleCheck.provider(SameCityFeedFactory.create(userStateModule, sameCityApiProvider, recommendationConfigProvider, DaggerAppComponent.this.userManagerProvider, DaggerAppComponent.this.configStore2Provider));
            // The repository joining store and feed; baseApiProvider on the next line needs it.
            sameCityDataSourceProvider = DoubleCheck.provider(SameCityRepositoryFactory.create(userStateModule, sameCityStoreProvider, sameCityFeedSourceProvider));
            // Takes seven feature providers, all assigned above. Moving this line higher would
            // hand the factory null for any input not yet assigned.
            baseApiProvider = DoubleCheck.provider(BaseApiFactory.create(userStateModule, feedServiceProvider, listPageCacheProvider, aggregateDataSourceProvider, topicApiServiceProvider, mixedListPageSourceProvider, musicDataSourceProvider, sameCityDataSourceProvider));
            // The card view holder factory needs only the user client and the outer flag store;
            // exposureListenerProvider further down is wired on it.
            cardViewHolderFactoryProvider = DoubleCheck.provider(CardViewHolderFactoryFactory.create(userNetworkModule, userHttpClientProvider, DaggerAppComponent.this.flagStoreProvider));
            // The analytics API; exposureReporterProvider further down needs it.
            analyticsApiProvider = DoubleCheck.provider(CoreServiceFactory.create(userNetworkModule, userHttpClientProvider));
            // Needs the outer user manager and playback history DAO; videoInfoCallbackProvider on
            // the next line is wired on it.
            playbackHistoryStoreProvider = DoubleCheck.provider(MusicRepositoryFactory.create(userStateModule, DaggerAppComponent.this.userManagerProvider, DaggerAppComponent.this.playbackHistoryDaoProvider));
            videoInfoCallbackProvider = DoubleCheck.provider(MusicLibraryFactory.create(userStateModule, playbackHistoryStoreProvider));
            // likedVideoDaoProvider and localStoreProvider both read the outer
            // appDatabaseProvider, so both share whatever database instance that provider yields.
            likedVideoDaoProvider = DoubleCheck.provider(LocalRepositoryFactory.create(userStateModule, DaggerAppComponent.this.appDatabaseProvider));
            // Takes only the outer config store, with no module argument.
            downloadRecordSourceProvider = DoubleCheck.provider(DownloadRecordSourceFactory.create(DaggerAppComponent.this.configStoreProvider));
            // themeProviderProvider comes from CityApiFactory; remoteDataSourceProvider on the
            // next line needs it.
            themeProviderProvider = DoubleCheck.provider(CityApiFactory.create(userStateModule, userHttpClientProvider));
            remoteDataSourceProvider = DoubleCheck.provider(CityRepositoryFactory.create(userStateModule, themeProviderProvider));
            // validatorProvider must precede personalPageStateProvider, which is wired on it.
            validatorProvider = DoubleCheck.provider(UgcPostApiFactory.create(userStateModule, userHttpClientProvider));
            // The card data callback has no provider inputs, so its position is free.
            cardDataCallbackProvider = DoubleCheck.provider(CardHandlerFactory.create(userNetworkModule));
            // followRecordStoreProvider is used twice. accountStateListenerProvider takes it on the next
            // line, and videoDetailLoader2Provider takes it at the end of this method.
            followRecordStoreProvider = DoubleCheck.provider(PostPublisherFactory.create(userStateModule, DaggerAppComponent.this.followRecordDaoProvider, DaggerAppComponent.this.userManagerProvider));
            // Needs followRecordStoreProvider from the line above; accountBinderProvider on the
            // next line needs this one.
            accountStateListenerProvider = DoubleCheck.provider(PublishTaskQueueFactory.create(userStateModule, followRecordStoreProvider));
            // The account binder combines the recommendation config, the outer user manager and
            // the account state listener.
            accountBinderProvider = DoubleCheck.provider(ListFactoryProvider.create(userNetworkModule, recommendationConfigProvider, DaggerAppComponent.this.userManagerProvider, accountStateListenerProvider));
            commentApiServiceProvider = DoubleCheck.provider(EmojiApiFactory.create(userStateModule, userHttpClientProvider));
            // The comment data source needs the comment API service from the line above and
            // configStore2Provider.
            commentDataSourceProvider = DoubleCheck.provider(EmojiRepositoryFactory.create(userStateModule, commentApiServiceProvider, DaggerAppComponent.this.configStore2Provider));
            // Emoji records sit on the outer emoji DAO.
            emojiRecordRepositoryProvider = DoubleCheck.provider(DownloadStatusTrackerFactory.create(userStateModule, DaggerAppComponent.this.emojiDaoProvider));
            // Placed after validatorProvider, its only feature input.
            personalPageStateProvider = DoubleCheck.provider(PersonalPageStateFactory.create(userStateModule, validatorProvider));
            // The route module builds the upload, upload task and topic search APIs over the user
            // client.
            uploadApiProvider = DoubleCheck.provider(UploadApiFactory.create(userRouteModule, userHttpClientProvider));
            ugcApiProvider = DoubleCheck.provider(UploadTaskSourceFactory.create(userRouteModule, userHttpClientProvider));
            listRemoteApiProvider = DoubleCheck.provider(TopicSearchFactory.create(userRouteModule, userHttpClientProvider));
            // Placed after sameCityDataSourceProvider, which it wraps.
            sameCitySourceProvider = DoubleCheck.provider(SameCityPresenterFactory.create(userStateModule, sameCityDataSourceProvider));
            // Placed after analyticsApiProvider, its only provider input.
            exposureReporterProvider = DoubleCheck.provider(CoreStoreFactory.create(userNetworkModule, analyticsApiProvider));
            // Built over the outer app database, which likedVideoDaoProvider also reads.
            localStoreProvider = DoubleCheck.provider(PlayRecordStoreFactory.create(userStateModule, DaggerAppComponent.this.appDatabaseProvider));
            // Uses the UserLogger module passed as userLogger; extraUserLogger, the bound
            // instance, is not an input here.
            recommendLoggerProvider = DoubleCheck.provider(RecommendLoggerFactory.create(userLogger, recommendationConfigProvider));
            // Placed after cardViewHolderFactoryProvider, which it needs.
            exposureListenerProvider = DoubleCheck.provider(ExposureListenerFactory.create(userNetworkModule, cardViewHolderFactoryProvider));
            // The comment presenter needs the comment data source and the outer user manager.
            commentPresenterProvider = DoubleCheck.provider(EmojiPanelModelFactory.create(userStateModule, commentDataSourceProvider, DaggerAppComponent.this.userManagerProvider));
            momentApiProvider = DoubleCheck.provider(ReplyApiFactory.create(userStateModule, userHttpClientProvider));
            // The moment repository wraps the moment API from the line above.
            momentRepositoryProvider = DoubleCheck.provider(ReplyRepositoryFactory.create(userStateModule, momentApiProvider, DaggerAppComponent.this.configStore2Provider));
            taskApiProvider = DoubleCheck.provider(FollowApiFactory.create(userStateModule, userHttpClientProvider));
            // mediaSourceProvider is built by FollowRepositoryFactory over taskApiProvider.
            mediaSourceProvider = DoubleCheck.provider(FollowRepositoryFactory.create(userStateModule, taskApiProvider));
            messageBoardApiProvider = DoubleCheck.provider(MessageApiFactory.create(userStateModule, userHttpClientProvider));
            // The message repository needs the message board API from the line above.
            commentDataSource2Provider = DoubleCheck.provider(MessageRepositoryFactory.create(userStateModule, messageBoardApiProvider, DaggerAppComponent.this.configStore2Provider));
            // The message center needs the message repository, the outer user manager and the
            // outer config store.
            postCommentHandlerProvider = DoubleCheck.provider(MessageCenterFactory.create(userStateModule, commentDataSource2Provider, DaggerAppComponent.this.userManagerProvider, DaggerAppComponent.this.configStoreProvider));
            exploreApiProvider = DoubleCheck.provider(LikeApiFactory.create(userStateModule, userHttpClientProvider));
            // The explore repository wraps the LikeApiFactory API from the line above.
            exploreRepositoryProvider = DoubleCheck.provider(LikeRepositoryFactory.create(userStateModule, exploreApiProvider));
            // Needs likedVideoDaoProvider, assigned earlier in this method.
            feedRepositoryProvider = DoubleCheck.provider(FeedRepositoryFactory.create(userStateModule, likedVideoDaoProvider));
            // Built from the comment API service alone, with no module.
            commentApiDataSourceProvider = DoubleCheck.provider(CommentApiDataSourceFactory.create(commentApiServiceProvider));
            // Built from the comment data source and the outer remote config reader, with no
            // module.
            commentBubbleSourceProvider = DoubleCheck.provider(CommentBubbleRepositoryFactory.create(commentDataSourceProvider, DaggerAppComponent.this.remoteConfigReaderProvider));
            // Must stay last. It depends on playbackHistoryStoreProvider, followRecordStoreProvider and
            // accountBinderProvider from this component. It also takes five outer providers:
            // configStore, flagStore, remoteConfigReader, userManager and followGuideRecordDao.
            videoDetailLoader2Provider = DoubleCheck.provider(PublishCoordinatorFactory.create(userStateModule, playbackHistoryStoreProvider, followRecordStoreProvider, DaggerAppComponent.this.configStoreProvider, DaggerAppComponent.this.flagStoreProvider, DaggerAppComponent.this.remoteConfigReaderProvider, DaggerAppComponent.this.userManagerProvider, accountBinderProvider, DaggerAppComponent.this.followGuideRecordDaoProvider));
        }

        public AggregateDataSource getAggregateDataSource() {
            // One aggregate data source per FeatureComponent, the object the detail and hashtag
            // screens also receive.
            return aggregateDataSourceProvider.get();
        }

        public BaseApi getBaseApi() {
            // Returns the scoped base API that the list fragments use.
            return baseApiProvider.get();
        }

        public UserManager getUserManager() {
            // Returns the outer user manager, the same object DaggerAppComponent.getUserManager
            // returns.
            return DaggerAppComponent.this.userManagerProvider.get();
        }

        public CardViewHolderFactory getCardViewHolderFactory() {
            // Returns this component's card view holder factory.
            return cardViewHolderFactoryProvider.get();
        }

        @Override
        public void inject(TabResponseFilter filter) {
            // The inject overrides below pass their argument to the private helper for its
            // declared type.
            injectTabResponseFilter(filter);
        }

        @Override
        public void inject(PlaybackEventLogger logger) {
            injectPlaybackEventLogger(logger);
        }

        @Override
        public void inject(PlayerManagerImpl playerManager) {
            injectPlayerManagerImpl(playerManager);
        }

        @Override
        public void inject(HelpCenterFragment fragment) {
            // Uses the same outer feedback presenter as the activity-level route.
            injectHelpCenterFragment(fragment);
        }

        @Override
        public void inject(HelpCenterTracker tracker) {
            injectHelpCenterTracker(tracker);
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
            // Reaches the helper that builds a DownloadLoginGate, so the fragment must be attached
            // when this runs.
            injectVideoDownloadPopupFragment(fragment);
        }

        @Override
        public void inject(NotificationConfigFetcher fetcher) {
            // Reaches the helper that sets Lazy wrappers only.
            injectNotificationConfigFetcher(fetcher);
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
        public void inject(UgcTabInterceptor interceptor) {
            injectUgcTabInterceptor(interceptor);
        }

        @Override
        public void inject(TimelineTabInterceptor interceptor) {
            injectTimelineTabInterceptor(interceptor);
        }

        @Override
        public void inject(FollowButtonController controller) {
            injectFollowButtonController(controller);
        }

        @Override
        public void inject(TimelineVideoUpdateManager manager) {
            injectTimelineVideoUpdateManager(manager);
        }

        @Override
        public void inject(RecommendedFollowUserCache cache) {
            injectRecommendedFollowUserCache(cache);
        }

        @Override
        public void inject(RemoteRecommendedFollowUserFetcher fetcher) {
            // A direct field write of the recommended-user API, with no helper method.
            fetcher.api = recommendedUserApiProvider.get();
        }

        @Override
        public void inject(ChangingContractHelper helper) {
            injectChangingContractHelper(helper);
        }

        @Override
        public void inject(RecommendationHolder holder) {
            injectRecommendationHolder(holder);
        }

        @Override
        public ActivityComponent.Builder getChildComponentBuilder() {
            // A new builder on each call; see ActivityComponentBuilder.
            return new ActivityComponentBuilder();
        }

        @Override
        public void inject(GuideHelper guideHelper) {
            injectGuideHelper(guideHelper);
        }

        @Override
        public void inject(UpdateUserProfileViewModel viewModel) {
            injectUpdateUserProfileViewModel(viewModel);
        }

        @Override
        public void inject(NotificationSettingsViewModel viewModel) {
            injectNotificationSettingsViewModel(viewModel);
        }

        @Override
        public void inject(LocationPermissionGuide guide) {
            injectLocationPermissionGuide(guide);
        }

        @Override
        public void inject(BgmMusicLoader loader) {
            injectBgmMusicLoader(loader);
        }

        @Override
        public void inject(WindowPlaybackController controller) {
            injectWindowPlaybackController(controller);
        }

        @Override
        public void inject(PlaylistControllerImpl controller) {
            injectPlaylistControllerImpl(controller);
        }

        @Override
        public void inject(EmojiManager manager) {
            injectEmojiManager(manager);
        }

        @Override
        public void inject(UgcVideoManager manager) {
            injectUgcVideoManager(manager);
        }

        @Override
        public void inject(BgmTabContract contract) {
            // BgmTabContract declares no injected members.
        }

        @Override
        public void inject(ProfileEditPresenter presenter) {
            // ProfileEditPresenter declares no injected members.
        }

        @Override
        public void inject(UgcUploadTask task) {
            // setProgressListener receives the static UGCUploadTaskQueue instance rather than a
            // provider value.
            UgcTaskSetters.setUgcApi(task, ugcApiProvider.get());
            UgcTaskSetters.setProgressListener(task, UGCUploadTaskQueue.getInstance());
            UgcTaskSetters.setRemoteConfigReader(task, DaggerAppComponent.this.remoteConfigReaderProvider.get());
            UgcTaskSetters.setUserManager(task, DaggerAppComponent.this.userManagerProvider.get());
            // The upload API is written into a field directly, after the four setter calls.
            task.uploadApi = uploadApiProvider.get();
        }

        @Override
        public void inject(UGCUploadTaskQueue queue) {
            // UGCUploadTaskQueue declares no injected members.
        }

        @Override
        public void inject(RecommendedUserPresenter presenter) {
            // Sets the same four common card members as the activity-level
            // inject(BaseCardViewHolder).
            injectRecommendedUserPresenter(presenter);
        }

        @Override
        public void inject(SameCitiesPopupWindow window) {
            // Sets the same-city source on the popup window.
            injectSameCitiesPopupWindow(window);
        }

        @Override
        public void inject(DownloaderLogger logger) {
            injectDownloaderLogger(logger);
        }

        private TabResponseFilter injectTabResponseFilter(TabResponseFilter filter) {
            // The response filter receives only the outer remote config reader.
            TabResponseFilterMembersInjector.injectRemoteConfig(filter, DaggerAppComponent.this.remoteConfigReaderProvider.get());
            return filter;
        }

        /**
         * Mixes one feature-level dependency, analyticsApiProvider, with six app-level ones. The
         * logger therefore keeps using outer singletons-by-provider alongside this component's
         * analytics API.
         */
        private PlaybackEventLogger injectPlaybackEventLogger(PlaybackEventLogger logger) {
            PlaybackEventLoggerInjector.setReporter(logger, DaggerAppComponent.this.eventReporterProvider.get());
            // The only FeatureComponent value set on the logger; the other six come from the outer
            // component.
            PlaybackEventLoggerInjector.setAnalyticsApi(logger, analyticsApiProvider.get());
            PlaybackEventLoggerInjector.setConfigStore(logger, DaggerAppComponent.this.configStoreProvider.get());
            PlaybackEventLoggerInjector.setFlagStore(logger, DaggerAppComponent.this.flagStoreProvider.get());
            // The played-video recorder is the object PlaybackHistoryManager also holds.
            PlaybackEventLoggerInjector.setPlayedVideoRecorder(logger, DaggerAppComponent.this.playedVideoRecorderProvider.get());
            PlaybackEventLoggerInjector.setRemoteConfigReader(logger, DaggerAppComponent.this.remoteConfigReaderProvider.get());
            PlaybackEventLoggerInjector.setUserManager(logger, DaggerAppComponent.this.userManagerProvider.get());
            return logger;
        }

        /**
         * videoInfoCallbackProvider is the only feature-level input. The filter video pool comes from
         * the outer component.
         */
        private PlayerManagerImpl injectPlayerManagerImpl(PlayerManagerImpl playerManager) {
            // The pool is the outer filterVideoPool provider, shared by every FeatureComponent.
            FilterPoolInjector.setVideoPool(playerManager, DaggerAppComponent.this.filterVideoPool.get());
            FilterPoolInjector.setFilterHolder(playerManager, videoInfoCallbackProvider.get());
            return playerManager;
        }

        private HelpCenterFragment injectHelpCenterFragment(HelpCenterFragment fragment) {
            // The help center presenter is the outer feedback presenter.
            HelpCenterFragmentInjector.injectPresenter(fragment, DaggerAppComponent.this.feedbackPresenterProvider.get());
            return fragment;
        }

        private HelpCenterTracker injectHelpCenterTracker(HelpCenterTracker tracker) {
            // The tracker receives the outer event reporter.
            HelpCenterTrackerInjector.injectDependency(tracker, DaggerAppComponent.this.eventReporterProvider.get());
            return tracker;
        }

        /**
         * Reached from the activity component's inject(FeedbackReporter): the user's client and
         * this component's card handler.
         */
        private FeedbackReporter injectFeedbackReporter(FeedbackReporter reporter) {
            // The user client comes first, then the card data callback through injectReporter.
            FeedbackInjector2.injectUserClient(reporter, userHttpClientProvider.get());
            FeedbackInjector2.injectReporter(reporter, cardDataCallbackProvider.get());
            return reporter;
        }

        private FeedbackHomeFragment injectFeedbackHomeFragment(FeedbackHomeFragment fragment) {
            // The same outer feedback presenter as the activity-level route, set through a
            // different injector.
            FeedbackHomeFragmentInjector.inject(fragment, DaggerAppComponent.this.feedbackPresenterProvider.get());
            return fragment;
        }

        private ArticleFragment injectArticleFragment(ArticleFragment fragment) {
            // The article fragment receives the outer feedback presenter.
            ArticleInjector.inject(fragment, DaggerAppComponent.this.feedbackPresenterProvider.get());
            return fragment;
        }

        private SearchArticleFragment injectSearchArticleFragment(SearchArticleFragment fragment) {
            // The search article fragment receives the outer feedback presenter.
            SearchArticleFragmentInjector.injectPresenter(fragment, DaggerAppComponent.this.feedbackPresenterProvider.get());
            return fragment;
        }

        private ConfigListFragment injectConfigListFragment(ConfigListFragment fragment) {
            // The config list receives the feedback repository object through the casting
            // provider.
            ConfigListInjector.inject(fragment, DaggerAppComponent.this.feedbackConfigRepositoryProvider.get());
            return fragment;
        }

        private BaseFeedbackActivity injectBaseFeedbackActivity(BaseFeedbackActivity activity) {
            // The feedback activity base receives the outer remote config reader.
            BaseFeedbackInjector.inject(activity, DaggerAppComponent.this.remoteConfigReaderProvider.get());
            return activity;
        }

        private VideoDownloadPopupFragment injectVideoDownloadPopupFragment(VideoDownloadPopupFragment fragment) {
            // downloadRecordSourceProvider comes from this component, on the outer configStoreProvider;
            // the login gate reads the app's remote config, config store and download store.
            VideoDownloadPopupInjector.inject(fragment, downloadRecordSourceProvider.get());
            // requireContext throws IllegalStateException when the fragment is not attached, so
            // this injection must run after attach. A new gate is built on each injection from the
            // remote config reader, config store and download store, and the user manager is
            // passed alongside it.
            VideoDownloadPopupInjector.inject(fragment, new DownloadLoginGate(fragment.requireContext(),
                DaggerAppComponent.this.remoteConfigReaderProvider.get(), DaggerAppComponent.this.configStoreProvider.get(),
                DaggerAppComponent.this.downloadStoreProvider.get()), DaggerAppComponent.this.userManagerProvider.get());
            return fragment;
        }

        /**
         * Unlike the other inject methods, this one hands over lazy wrappers instead of calling
         * get(). No notification API, local config or user manager is obtained while the fetcher
         * is being injected; each is fetched only when the fetcher first asks the wrapper for it.
         */
        private NotificationConfigFetcher injectNotificationConfigFetcher(NotificationConfigFetcher fetcher) {
            NotificationConfigFetcherInjector.injectUserManager(fetcher, DoubleCheck.lazy(DaggerAppComponent.this.userManagerProvider));
            NotificationConfigFetcherInjector.injectNotificationApiService(fetcher, DoubleCheck.lazy(themeProviderProvider));
            NotificationConfigFetcherInjector.injectLocalConfig(fetcher, DoubleCheck.lazy(DaggerAppComponent.this.configStoreProvider));
            return fetcher;
        }

        private UGCHelper injectUGCHelper(UGCHelper helper) {
            UgcHelperInjector.inject(helper, DaggerAppComponent.this.userManagerProvider.get());
            UgcHelperInjector.inject(helper, DaggerAppComponent.this.configStoreProvider.get());
            UgcHelperInjector.inject(helper, DaggerAppComponent.this.flagStoreProvider.get());
            // setUserApi receives validatorProvider's object, the same one the edit screens
            // receive.
            UgcHelperSetters.setUserApi(helper, validatorProvider.get());
            return helper;
        }

        /**
         * Members are set in this order: mixed list, then network mixed list. Each injector writes
         * fields independently, so a later call never undoes an earlier one.
         */
        private UGCPostsFragment injectUGCPostsFragment(UGCPostsFragment fragment) {
            // The same six values as other network list fragments, using the named setters.
            MixedListInjector.inject(fragment, cardDataCallbackProvider.get());
            NetworkMixedListFragmentMembersInjector.injectListRepository(fragment, baseApiProvider.get());
            NetworkMixedListFragmentMembersInjector.injectPageLoader(fragment, cardViewHolderFactoryProvider.get());
            NetworkMixedListFragmentMembersInjector.injectNetworkMonitor(fragment, DaggerAppComponent.this.accountManagerProvider.get());
            NetworkMixedListFragmentMembersInjector.injectEventReporter(fragment, DaggerAppComponent.this.eventReporterProvider.get());
            NetworkMixedListFragmentMembersInjector.injectSyncListManager(fragment, DaggerAppComponent.this.syncListHelperProvider.get());
            return fragment;
        }

    private UgcTabInterceptor injectUgcTabInterceptor(final UgcTabInterceptor interceptor) {
      // The UGC tab interceptor receives only the config store.
      UgcTabInterceptorInjector.injectLocalConfig(interceptor, DaggerAppComponent.this.configStoreProvider.get());
      return interceptor;
    }

    private TimelineTabInterceptor injectTimelineTabInterceptor(final TimelineTabInterceptor interceptor) {
      // The local config, then the remote config reader, then the user manager.
      TimelineTabInterceptorInjector.injectLocalConfig(interceptor, DaggerAppComponent.this.configStoreProvider.get());
      TimelineTabInterceptorInjector.injectRemoteConfig(interceptor, DaggerAppComponent.this.remoteConfigReaderProvider.get());
      TimelineTabInterceptorInjector.injectUserManager(interceptor, DaggerAppComponent.this.userManagerProvider.get());
      return interceptor;
    }

    /**
     * Setter names do not match the argument types here: setPresenter gets the user manager,
     * setTracker the event reporter, setConfig the card view holder factory and setStateStore the
     * follow controller.
     */
    private FollowButtonController injectFollowButtonController(final FollowButtonController controller) {
      FollowDependenciesInjector.setPresenter(controller, DaggerAppComponent.this.userManagerProvider.get());
      FollowDependenciesInjector.setTracker(controller, DaggerAppComponent.this.eventReporterProvider.get());
      // setConfig receives this FeatureComponent's card view holder factory.
      FollowDependenciesInjector.setConfig(controller, cardViewHolderFactoryProvider.get());
      FollowDependenciesInjector.setStateStore(controller, accountBinderProvider.get());
      return controller;
    }

    private TimelineVideoUpdateManager injectTimelineVideoUpdateManager(final TimelineVideoUpdateManager manager) {
      // injectApiService receives the recommendation config; the setter name is kept as it stands.
      TimelineVideoUpdateManagerInjector.injectLocalConfig(manager, DaggerAppComponent.this.configStoreProvider.get());
      TimelineVideoUpdateManagerInjector.injectApiService(manager, recommendationConfigProvider.get());
      return manager;
    }

    /**
     * setRemoteConfig receives the local config and setPresenter receives the user manager,
     * whatever the setter names suggest. The database comes from the outer component.
     */
    private RecommendedFollowUserCache injectRecommendedFollowUserCache(final RecommendedFollowUserCache cache) {
      DataSourceInjector.setRemoteConfig(cache, DaggerAppComponent.this.configStoreProvider.get());
      // The database is the outer scoped instance, shared with the app-level DAOs.
      DataSourceInjector.setDatabase(cache, DaggerAppComponent.this.appDatabaseProvider.get());
      DataSourceInjector.setPresenter(cache, DaggerAppComponent.this.userManagerProvider.get());
      return cache;
    }

    /**
     * The contract helper gets the config store its dialog state is kept in, the remote config its
     * contract page comes from, the user manager and the user API, through ChangingContractBinder.
     */
    private ChangingContractHelper injectChangingContractHelper(
        final ChangingContractHelper changingContractHelper) {
      ChangingContractBinder.applyPreferences(changingContractHelper, DaggerAppComponent.this.configStoreProvider.get());
      // The contract repository is the static RemoteConfigCache.INSTANCE, not a provider value.
      ChangingContractBinder.applyContractRepository(changingContractHelper, RemoteConfigCache.INSTANCE);
      ChangingContractBinder.applyAccountProvider(changingContractHelper, DaggerAppComponent.this.userManagerProvider.get());
      // The user API is the static UserApi instance, not this component's validator.
      ChangingContractBinder.applyUserApi(changingContractHelper, UserApi.getInstance());
      return changingContractHelper;
    }

    private RecommendationHolder injectRecommendationHolder(final RecommendationHolder holder) {
      // setUserSource receives the config store and setRecommendationSource the remote config
      // reader; the setter names are kept as they stand.
      RecommendationInjector.setConfig(holder, recommendationConfigProvider.get());
      RecommendationInjector.setUserSource(holder, DaggerAppComponent.this.configStoreProvider.get());
      RecommendationInjector.setRecommendationSource(holder, DaggerAppComponent.this.remoteConfigReaderProvider.get());
      return holder;
    }

    /**
     * One value comes from the outer user manager and one from this component's personal-page
     * state.
     */
    private GuideHelper injectGuideHelper(final GuideHelper guideHelper) {
      GuideHelperInjector.injectUserManager(guideHelper, DaggerAppComponent.this.userManagerProvider.get());
      // The personal-page state is the object MainActivity and the menu-card holders also receive.
      GuideHelperInjector.injectUserProfileDataSource(guideHelper, personalPageStateProvider.get());
      return guideHelper;
    }

    private UpdateUserProfileViewModel injectUpdateUserProfileViewModel(final UpdateUserProfileViewModel viewModel) {
      // injectApi receives validatorProvider's object.
      UpdateUserProfileViewModelInjector.injectApi(viewModel, validatorProvider.get());
      return viewModel;
    }

    /**
     * The local config and the notification API reach different setters only because their
     * types differ.
     */
    private NotificationSettingsViewModel injectNotificationSettingsViewModel(final NotificationSettingsViewModel viewModel) {
      SettingsDataHolderInjector.injectDependency(viewModel, DaggerAppComponent.this.configStoreProvider.get());
      // themeProviderProvider is fetched eagerly here, unlike in the notification config fetcher.
      SettingsDataHolderInjector.injectDependency(viewModel, themeProviderProvider.get());
      return viewModel;
    }

    private LocationPermissionGuide injectLocationPermissionGuide(final LocationPermissionGuide guide) {
      LocationPermissionGuideInjector.injectLocalConfig(guide, DaggerAppComponent.this.configStoreProvider.get());
      // The permission guide receives the local config and then the remote config reader.
      LocationPermissionGuideInjector.injectRemoteConfig(guide, DaggerAppComponent.this.remoteConfigReaderProvider.get());
      return guide;
    }

    private BgmMusicLoader injectBgmMusicLoader(final BgmMusicLoader loader) {
      BgmMusicLoaderInjector.injectMusicDataSource(loader, musicDataSourceProvider.get());
      // The loader shares the OkDownload instance with the app-level downloaders.
      BgmMusicLoaderInjector.injectOkDownload(loader, DaggerAppComponent.this.downloaderProvider.get());
      return loader;
    }

    private WindowPlaybackController injectWindowPlaybackController(final WindowPlaybackController controller) {
      // The window playback controller receives the outer preload controller.
      FieldInjector.inject(controller, DaggerAppComponent.this.preloadControllerProvider.get());
      return controller;
    }

    private PlaylistControllerImpl injectPlaylistControllerImpl(final PlaylistControllerImpl controller) {
      // The playlist controller receives the base API.
      DependencyInjector.inject(controller, baseApiProvider.get());
      return controller;
    }

    private EmojiManager injectEmojiManager(final EmojiManager manager) {
      // The emoji manager shares the emoji record repository with the input bars.
      EmojiManagerInjector.injectRepository(manager, emojiRecordRepositoryProvider.get());
      return manager;
    }

    private UgcVideoManager injectUgcVideoManager(final UgcVideoManager manager) {
      UgcVideoManagerSetters.setUgcApi(manager, ugcApiProvider.get());
      // Sets members on the object passed in, which may be the static instance the menu-card
      // holders take from getInstance.
      UgcVideoManagerSetters.setUserManager(manager, DaggerAppComponent.this.userManagerProvider.get());
      return manager;
    }

    /**
     * The card members of BaseCardViewHolder, from this component's client and exposure reporter
     * and the outer event reporter and flag store.
     */
    private RecommendedUserPresenter injectRecommendedUserPresenter(final RecommendedUserPresenter presenter) {
      CommonMembersInjector.injectClient(presenter, userHttpClientProvider.get());
      CommonMembersInjector.injectEventReporter(presenter, DaggerAppComponent.this.eventReporterProvider.get());
      // The exposure reporter is this component's, built over its analytics API.
      CommonMembersInjector.injectExposureReporter(presenter, exposureReporterProvider.get());
      CommonMembersInjector.injectFlagStore(presenter, DaggerAppComponent.this.flagStoreProvider.get());
      return presenter;
    }

    private SameCitiesPopupWindow injectSameCitiesPopupWindow(
        final SameCitiesPopupWindow sameCitiesPopupWindow) {
      // The popup receives the same same-city source as the list and location screens.
      SameCitiesPopupWindowInjector.injectSameCitySource(sameCitiesPopupWindow, sameCitySourceProvider.get());
      return sameCitiesPopupWindow;
    }

    private DownloaderLogger injectDownloaderLogger(
        final DownloaderLogger downloaderLogger) {
      // injectFollowController receives the account binder.
      DownloaderLoggerInjector.injectFollowController(downloaderLogger, accountBinderProvider.get());
      return downloaderLogger;
    }
    }
}
