/*
 * Builds one application-wide object graph and hands its parts to callers. The constructor runs
 * initProviders once, which stores a DoubleCheck-wrapped factory in each provider field; a factory
 * gets the earlier fields it depends on, so the assignment order matters. Getters return
 * provider.get() from those fields. Each inject overload passes its target to a private fill
 * method, which pushes values into the target through injector helpers, either resolved at once
 * with get() or deferred through DoubleCheck.lazy. The config store and the user manager are tied
 * together through a DelegateFactory that must be filled before anything reads it.
 */
package app.core;

import com.tordevio.base.VerticalCustomSpeedRecycleView;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.qualevik.premium.core.IFilterVideoPool;
import com.qualevik.premium.core.data.AppDatabase;
import com.qualevik.premium.feature.shortcutbadge.receiver.ShortcutBadgeReceiver;
import com.qualevik.premium.feature.ugc.guide.CreatorGuideActivity;
import com.qualevik.premium.feature.ugc.ui.activity.UGCGuideActivity;
import com.qualevik.premium.feature.windowplayback.service.WindowPlaybackService;
import com.qualevik.premium.log.utm_source.IUTMChannel;
import com.alvatix.player_guide.IPlayerGuide;
import com.alvatix.premium.app.PhoenixApplication;

/**
 * Application-wide dependency graph: creates the scoped providers and injects members.
 */
public final class AppComponent2 implements AppComponent {
  /**
   * Built by SettingsStoreFactory from appModule alone; the ad controller, remote config, ad
   * preload and ad playback wiring all read this one wrapper.
   */
  private Provider<VideoPlayerController> videoPlayerControllerProvider;

  private Provider<AdCache> adCacheProvider;

  private Provider<PlayerLoadControl> loadControlProvider;

  /**
   * Built from componentModuleA, the account manager and the remote config reader. Most API
   * factories below take it: auth, api service, playback, A/B test, CDN, session, downloader,
   * Zendesk, feedback, syncer and user preferences. It is also injected into the FCM token
   * reporter and ResWebAction.
   */
  private Provider<HttpClient> eventBusProvider;

  private Provider<AuthApi> authApiProvider;

  /**
   * Holds a DelegateFactory rather than a DoubleCheck wrapper directly, so it can be handed to the
   * user manager factory before the real config store factory exists.
   */
  private Provider<ConfigStore> configStoreProvider;

  /**
   * The one database wrapper that every DAO, download, ad loader and filter pool factory below
   * receives, so they all draw on the same AppDatabase provider.
   */
  private Provider<AppDatabase> appDatabaseProvider;

  private Provider<IFilterVideoPool> filterVideoPool;

  private Provider<DownloadManager> downloadManagerProvider;

  private Provider<AdEventReporter> adEventReporterProvider;

  private Provider<IPlayerGuide> playerGuideProvider;

  private Provider<MediaSettings> mediaSettingsProvider;

  private Provider<AccountManager> accountManagerProvider;

  private Provider<EventReporter2> eventReporterProvider;

  private Provider<ApiService2> apiServiceProvider;

  private Provider<PlaybackApi> playbackApiProvider;

  private Provider<FlagStore> flagStoreProvider;

  private Provider<RemoteConfigReader> remoteConfigReaderProvider;

  private Provider<CodecConfig> codecConfigProvider;

  private Provider<AdCountDao> adCountDaoProvider;

  private Provider<AdController> adControllerProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<IUTMChannel> utmChannelProvider;

  private Provider<ConnectivityMonitor> connectivityMonitorProvider;

  /**
   * Holds the ReportDao from ReportDaoFactory; fillPlaybackHistoryManager injects it as the report
   * DAO.
   */
  private Provider<ReportDao> cacheManagerProvider;

  private Provider<FeedbackPresenter> feedbackPresenterProvider;

  private Provider<FeedbackApi> feedbackApiProvider;

  /**
   * A second HttpClient wrapper, separate from eventBusProvider. It is built from the account
   * manager, flag store and remote config reader, and only the video data source factory and the
   * event logger factory consume it.
   */
  private Provider<HttpClient> mediaHttpClientProvider;

  private Provider<FavoriteDao> favoriteDaoProvider;

  private Provider<Downloader> downloaderProvider;

  private Provider<PreferencesProvider> preferencesProviderProvider;

  private Provider<FeedbackRepository> feedbackRepositoryProvider;

  private Provider<AdLoader> adLoaderProvider;

  private Provider<ListDao> listDaoProvider;

  private Provider<RemoteConfig> remoteConfigProvider;

  private Provider<Cache> cacheProvider;

  /**
   * Combines the media HttpClient, the Cache wrapper and the codec config; PlayerManager receives
   * it only as a lazy.
   */
  private Provider<VideoDataSource.Factory> videoDataSourceFactoryProvider;

  private Provider<ErrorReporter> errorReporterProvider;

  private Provider<EmojiDao> emojiDaoProvider;

  private Provider<LocalConfig> localConfigProvider;

  private Provider<VideoCache> videoCacheProvider;

  private Provider<CacheDao> cacheDaoProvider;

  private Provider<Syncer> syncerProvider;

  private Provider<PlaylistDao> playlistDaoProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  private Provider<Uploader> uploaderProvider;

  private Provider<PreferenceStore> preferenceStoreProvider;

  private Provider<CreatorCenterLauncher> creatorCenterLauncherProvider;

  private Provider<TaskScheduler> taskSchedulerProvider;

  private Provider<HistoryDao> historyDaoProvider;

  private Provider<AbTestApi> abTestApiProvider;

  private Provider<CdnApi> cdnApiProvider;

  private Provider<SearchDao> searchDaoProvider;

  private Provider<EventLogger> eventLoggerProvider;

  private Provider<ZendeskApi> zendeskApiProvider;

  private Provider<DownloadStore> downloadStoreProvider;

  private Provider<ExtractorSet> extractorsProvider;

  private Provider<VideoRepository> videoRepositoryProvider;

  private Provider<Session> sessionProvider;

  private Provider<DnsResolver> dnsResolverProvider;

  private Provider<CacheConfig> cacheConfigProvider;

  /**
   * All wiring runs inside initProviders before the constructor returns. Every field is therefore
   * set by the time any getter or inject method can be called on a new instance.
   */
  private AppComponent2(ComponentModuleA componentModuleA, MediaModule mediaModule,
      AccountModule accountModule, AppModule appModule, UGCUploadModule ugcUploadModule,
      FeedbackModule feedbackModule) {

    initProviders(componentModuleA, mediaModule, accountModule, appModule, ugcUploadModule, feedbackModule);
  }

  /**
   * Each call returns a fresh Builder; the constructor is private, so instances are created from
   * inside this class.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order is a dependency order. A factory captures the current value of each field
   * passed to it, and a field read before its own assignment is still null. Moving a line above
   * the providers it takes would hand that factory null. The one cycle is handled through a
   * delegate rather than by ordering.
   */
  private void initProviders(ComponentModuleA componentModuleA, MediaModule mediaModule,
      AccountModule accountModule, AppModule appModule, UGCUploadModule ugcUploadModule,
      FeedbackModule feedbackModule) {

    // These wrappers need only their module, so they come first and can be passed to the factories
    // that follow.
    this.accountManagerProvider = DoubleCheck.provider(AccountManagerFactory.create(componentModuleA));
    this.eventReporterProvider = DoubleCheck.provider(DeviceInfoFactory.create(mediaModule));
    this.flagStoreProvider = DoubleCheck.provider(ApiClientFactory.create(appModule));
    this.remoteConfigReaderProvider = DoubleCheck.provider(StorageFactory.create(appModule));
    this.preferencesProviderProvider = DoubleCheck.provider(HttpClientFactory.create(appModule));
    this.eventBusProvider = DoubleCheck.provider(ComponentHttpClientFactory.create(componentModuleA, accountManagerProvider,
        remoteConfigReaderProvider));

    this.authApiProvider = DoubleCheck.provider(AuthApiFactory.create(
        accountModule, eventBusProvider, preferencesProviderProvider));

    // The config store and the user manager depend on each other; the delegate breaks the cycle.
    this.configStoreProvider = new DelegateFactory<ConfigStore>();
    // The user manager factory captures the still-empty delegate object. Every later consumer
    // receives that same object and so sees whatever setDelegate installs.
    this.userManagerProvider = DoubleCheck.provider(UserManagerFactory.create(accountModule, authApiProvider, configStoreProvider, flagStoreProvider));
    // Fills the delegate with the real config store, which itself needs the user manager wrapper
    // created just above. No get() on configStoreProvider should happen before this line.
    DelegateFactory.setDelegate(configStoreProvider, DoubleCheck.provider(LocalStoreFactory.create(appModule,
        preferencesProviderProvider, userManagerProvider)));
    this.utmChannelProvider = DoubleCheck.provider(UtmChannelFactory.create(appModule));
    this.appDatabaseProvider = DoubleCheck.provider(AppDatabaseFactory.create(appModule));
    this.filterVideoPool = DoubleCheck.provider(FilterVideoPoolFactory.create(appModule, appDatabaseProvider, remoteConfigReaderProvider));
    this.playerGuideProvider = DoubleCheck.provider(PlayerGuideFactory.create(appModule));
    this.mediaSettingsProvider = DoubleCheck.provider(MediaSettingsFactory.create(mediaModule));
    this.apiServiceProvider = DoubleCheck.provider(ApiServiceFactory.create(mediaModule, eventBusProvider));
    this.playbackApiProvider = DoubleCheck.provider(SettingsFactory2.create(appModule, eventBusProvider));
    this.codecConfigProvider = DoubleCheck.provider(CodecConfigFactory.create(mediaModule));
    // Unlike eventBusProvider, this client also takes the flag store. Both come from
    // componentModuleA, and both need the account manager and remote config reader assigned first.
    this.mediaHttpClientProvider = DoubleCheck.provider(ComponentRetrofitFactory.create(componentModuleA, accountManagerProvider, flagStoreProvider,
        remoteConfigReaderProvider));
    this.cacheProvider = DoubleCheck.provider(CacheFactory2.create(mediaModule));
    this.videoDataSourceFactoryProvider = DoubleCheck.provider(VideoDataSourceFactory.create(mediaModule, mediaHttpClientProvider, cacheProvider,
        codecConfigProvider));
    this.extractorsProvider = DoubleCheck.provider(ExtractorSetFactory.create(mediaModule, flagStoreProvider));
    this.cacheConfigProvider = DoubleCheck.provider(CacheFactory.create(appModule, flagStoreProvider));
    this.loadControlProvider = DoubleCheck.provider(ExporterFactory.create(appModule, remoteConfigReaderProvider, flagStoreProvider));
    this.connectivityMonitorProvider = DoubleCheck.provider(SchedulerFactory.create(appModule, configStoreProvider, userManagerProvider));
    this.cacheManagerProvider = DoubleCheck.provider(ReportDaoFactory.create(appModule, appDatabaseProvider));
    this.favoriteDaoProvider = DoubleCheck.provider(FavoriteDaoFactory.create(appModule, appDatabaseProvider));
    this.uploaderProvider = DoubleCheck.provider(UploaderFactory.create(appModule, configStoreProvider, remoteConfigReaderProvider));
    this.abTestApiProvider = DoubleCheck.provider(AbTestApiFactory.create(appModule, eventBusProvider));
    this.cdnApiProvider = DoubleCheck.provider(CdnApiFactory.create(appModule, eventBusProvider));
    this.eventLoggerProvider = DoubleCheck.provider(EventLoggerFactory.create(appModule, mediaHttpClientProvider));
    this.downloadStoreProvider = DoubleCheck.provider(DownloadStoreFactory.create(appModule, appDatabaseProvider, configStoreProvider,
        flagStoreProvider));
    this.videoRepositoryProvider = DoubleCheck.provider(VideoRepositoryFactory.create(appModule, configStoreProvider, remoteConfigReaderProvider));
    this.sessionProvider = DoubleCheck.provider(SessionFactory.create(appModule, eventBusProvider));
    // Needs the session wrapper from the line above.
    this.dnsResolverProvider = DoubleCheck.provider(NavigatorFactory.create(appModule, sessionProvider));
    this.videoPlayerControllerProvider = DoubleCheck.provider(SettingsStoreFactory.create(appModule));
    this.adCacheProvider = DoubleCheck.provider(AdCacheFactory.create(appModule));
    this.downloadManagerProvider = DoubleCheck.provider(DownloadManagerFactory.create(appModule, appDatabaseProvider));
    this.adEventReporterProvider = DoubleCheck.provider(AdEventReporterFactory.create(appModule, downloadManagerProvider,
        configStoreProvider, remoteConfigReaderProvider));
    this.adCountDaoProvider = DoubleCheck.provider(AdCountDaoFactory.create(appModule, appDatabaseProvider));
    this.adControllerProvider = DoubleCheck.provider(AdControllerFactory.create(appModule, videoPlayerControllerProvider, adCountDaoProvider));
    this.downloaderProvider = DoubleCheck.provider(DownloaderFactory.create(appModule, eventBusProvider, remoteConfigReaderProvider,
        flagStoreProvider));
    this.adLoaderProvider = DoubleCheck.provider(AdLoaderFactory.create(appModule, appDatabaseProvider));
    this.remoteConfigProvider = DoubleCheck.provider(RemoteConfigFactory.create(appModule, adLoaderProvider, configStoreProvider,
        videoPlayerControllerProvider, userManagerProvider));
    this.errorReporterProvider = DoubleCheck.provider(ErrorReporterFactory.create(appModule));
    this.localConfigProvider = DoubleCheck.provider(ConfigStoreFactory.create(appModule));
    this.playlistDaoProvider = DoubleCheck.provider(PlaylistDaoFactory.create(appModule, appDatabaseProvider));
    this.searchDaoProvider = DoubleCheck.provider(SearchDaoFactory.create(appModule, appDatabaseProvider));
    // The feedback wiring uses feedbackModule only. Zendesk API then presenter, and feedback API
    // then repository, are each ordered producer before consumer.
    this.zendeskApiProvider = DoubleCheck.provider(ZendeskApiFactory.create(feedbackModule, eventBusProvider));
    this.feedbackPresenterProvider = DoubleCheck.provider(FeedbackPresenterFactory.create(feedbackModule, zendeskApiProvider,
        remoteConfigReaderProvider));
    this.feedbackApiProvider = DoubleCheck.provider(FeedbackApiFactory.create(feedbackModule, eventBusProvider));
    this.feedbackRepositoryProvider = DoubleCheck.provider(FeedbackRepositoryFactory.create(feedbackModule, feedbackApiProvider));
    this.listDaoProvider = DoubleCheck.provider(ListDaoFactory.create(appModule, appDatabaseProvider));
    this.emojiDaoProvider = DoubleCheck.provider(EmojiDaoFactory.create(appModule, appDatabaseProvider));
    this.videoCacheProvider = DoubleCheck.provider(VideoCacheFactory.create(ugcUploadModule));
    this.cacheDaoProvider = DoubleCheck.provider(CacheDaoFactory.create(appModule, appDatabaseProvider));
    // Needs the cache DAO assigned on the line before.
    this.syncerProvider = DoubleCheck.provider(SyncerFactory.create(appModule, eventBusProvider, cacheDaoProvider));
    this.userPreferencesProvider = DoubleCheck.provider(PreferencesFactory.create(appModule, eventBusProvider));
    this.preferenceStoreProvider = DoubleCheck.provider(PreferenceStoreFactory.create(appModule, userPreferencesProvider));
    this.creatorCenterLauncherProvider = DoubleCheck.provider(CreatorCenterLauncherFactory.create(appModule, remoteConfigReaderProvider));
    this.taskSchedulerProvider = DoubleCheck.provider(TaskSchedulerFactory.create(ugcUploadModule));
    this.historyDaoProvider = DoubleCheck.provider(HistoryDaoFactory.create(appModule, appDatabaseProvider));
  }

  @Override
  public EventReporter2 getEventReporter() {
    // Each getter returns its field's provider.get(). The first call triggers construction through
    // the factory chain set up in initProviders.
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

  /**
   * Reads through the DelegateFactory, so the value comes from the LocalStoreFactory-backed
   * provider installed by setDelegate.
   */
  @Override
  public ConfigStore getConfigStore() {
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
    return filterVideoPool.get();
  }

  @Override
  public IPlayerGuide getPlayerGuide() {
    return playerGuideProvider.get();
  }

  @Override
  public UserManager getUserManager() {
    return userManagerProvider.get();
  }

  @Override
  public ApiService2 apiService() {
    return apiServiceProvider.get();
  }

  @Override
  public PlaybackApi playbackApi() {
    return playbackApiProvider.get();
  }

  /**
   * Every inject-style method only forwards its target to the matching fill method and ignores the
   * returned instance.
   */
  @Override
  public void inject(ProtoConverterFactory factory) {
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

  /**
   * Fills the player manager with lazies only, so none of the playback dependencies is built when
   * this is called.
   */
  @Override
  public void onPlayerManagerReady(PlayerManager manager) {
    fillPlayerManager(manager);
  }

  @Override
  public void inject(PushDispatcher dispatcher) {
    fillPushDispatcher(dispatcher);
  }

  @Override
  public void inject(PhoenixApplication application) {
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
  public void inject(ServiceTarget target) {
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
  public void injectSpeedRecycleView(VerticalCustomSpeedRecycleView recycleView) {
    fillSpeedRecycleView(recycleView);
  }

  @Override
  public void injectAbTestManager(AbTestManager manager) {
    fillAbTestManager(manager);
  }

  @Override
  public void injectCdnReporter(CdnReporter target) {
    fillCdnReporter(target);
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
  public void injectResWebAction(ResWebAction action) {
    fillResWebAction(action);
  }

  /**
   * Returns a new FragmentSubcomponentBuilder on each call; nothing here caches it.
   */
  @Override
  public UserComponent.Builder getUserComponentBuilder() {
    return new FragmentSubcomponentBuilder();
  }

  /**
   * Returns the DownloadStore built from the database, the config store delegate and the flag
   * store.
   */
  @Override
  public DownloadStore getPlaybackManager() {
    return downloadStoreProvider.get();
  }

  @Override
  public VideoRepository getDownloadManager() {
    return videoRepositoryProvider.get();
  }

  @Override
  public ConnectivityMonitor getMessageManager() {
    return connectivityMonitorProvider.get();
  }

  @Override
  public DnsResolver getNotificationManager() {
    return dnsResolverProvider.get();
  }

  @Override
  public VideoPlayerController getSettingsStore() {
    return videoPlayerControllerProvider.get();
  }

  @Override
  public AdCache getAccountStore() {
    return adCacheProvider.get();
  }

  @Override
  public AdEventReporter getNetworkClient() {
    return adEventReporterProvider.get();
  }

  @Override
  public AdController getRatingManager() {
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

  @Override
  public void inject(UserActionTarget target) {
    fillUserActionTarget(target);
  }

  @Override
  public void inject(PrivacyPolicyOpener opener) {
    fillPrivacyPolicyOpener(opener);
  }

  @Override
  public void inject(TermsOfServiceOpener opener) {
    fillTermsOfServiceOpener(opener);
  }

  @Override
  public void inject(WindowPlaybackService service) {
    fillWindowPlaybackService(service);
  }

  @Override
  public void inject(BgmDownloadManager manager) {
    fillBgmDownloadManager(manager);
  }

  @Override
  public void inject(RemoteConfigObserver target) {
    fillRemoteConfigObserver(target);
  }

  @Override
  public void inject(GuideConfig guideConfig) {
    fillGuideConfig(guideConfig);
  }

  @Override
  public void inject(SameCityTabInterceptor interceptor) {
    fillSameCityTabInterceptor(interceptor);
  }

  @Override
  public void inject(MaterialDownloadTask target) {
    fillMaterialDownloadTask(target);
  }

  @Override
  public void inject(AdPreloadManager target) {
    fillAdPreloadManager(target);
  }

  @Override
  public void inject(AdConfigChecker target) {
    fillAdConfigChecker(target);
  }

  @Override
  public void inject(AdDownloadTracker target) {
    fillAdDownloadTracker(target);
  }

  @Override
  public void inject(AdPlaybackTracker target) {
    fillAdPlaybackTracker(target);
  }

  @Override
  public void inject(CreatorEntryController target) {
    fillCreatorEntryController(target);
  }

  @Override
  public void inject(CreatorGuideActivity activity) {
    fillCreatorGuideActivity(activity);
  }

  /**
   * Each fill method writes dependencies into the given instance through its injector helper and
   * returns that same instance.
   */
  private ProtoConverterFactory fillProtoConverterFactory(ProtoConverterFactory instance) {
    ProtoFactoryInjector.injectDependency(instance, eventReporterProvider.get());
    return instance;
  }

  private HttpsRewriteInterceptor fillHttpsRewriteInterceptor(HttpsRewriteInterceptor instance) {
    HttpsRewriteInjector.injectConfig(instance, remoteConfigReaderProvider.get());
    return instance;
  }

  /**
   * These four calls resolve to different inject overloads chosen by the static argument type.
   * Every value is obtained with get() now, so the user manager and config store are built here if
   * they were not already.
   */
  private SensorsTrackerManager fillSensorsTrackerManager(SensorsTrackerManager manager) {
    SensorsTrackerInjector.inject(manager, remoteConfigReaderProvider.get());
    SensorsTrackerInjector.inject(manager, userManagerProvider.get());
    SensorsTrackerInjector.inject(manager, utmChannelProvider.get());
    SensorsTrackerInjector.inject(manager, configStoreProvider.get());
    return manager;
  }

  /**
   * Every dependency is wrapped in DoubleCheck.lazy, so nothing is resolved until the player
   * manager calls get on a lazy. Each lazy reads the same field wrapper as the getters do.
   */
  private PlayerManager fillPlayerManager(PlayerManager instance) {
    LazyInjector.injectCodecConfigLazy(instance, DoubleCheck.lazy(codecConfigProvider));
    LazyInjector.injectDataSourceFactoryLazy(instance, DoubleCheck.lazy(videoDataSourceFactoryProvider));
    LazyInjector.injectExtractorsLazy(instance, DoubleCheck.lazy(extractorsProvider));
    LazyInjector.injectCacheLazy(instance, DoubleCheck.lazy(cacheProvider));
    LazyInjector.injectFlagStoreLazy(instance, DoubleCheck.lazy(flagStoreProvider));
    LazyInjector.injectCacheConfigLazy(instance, DoubleCheck.lazy(cacheConfigProvider));
    LazyInjector.injectLoadControlLazy(instance, DoubleCheck.lazy(loadControlProvider));
    return instance;
  }

  private PushDispatcher fillPushDispatcher(PushDispatcher instance) {
    PushMembersInjector.injectValue(instance, configStoreProvider.get());
    PushMembersInjector.injectValue(instance, userManagerProvider.get());
    PushMembersInjector.injectValue(instance, cacheConfigProvider.get());
    PushMembersInjector.injectValue(instance, connectivityMonitorProvider.get());
    return instance;
  }

  /**
   * Both dependencies are deferred, so injecting the application does not build the user manager
   * or the eventBusProvider client at that moment.
   */
  private PhoenixApplication fillApplication(PhoenixApplication instance) {
    ApplicationInjector.setPrimaryLazy(instance, DoubleCheck.lazy(userManagerProvider));
    ApplicationInjector.setSecondaryLazy(instance, DoubleCheck.lazy(eventBusProvider));
    return instance;
  }

  private FcmTokenReporter fillFcmTokenReporter(FcmTokenReporter instance) {
    FcmTokenReporterInjector.injectClient(instance, eventBusProvider.get());
    return instance;
  }

  private PlaybackHistoryManager fillPlaybackHistoryManager(PlaybackHistoryManager instance) {
    PlaybackHistoryInjector.injectReportDao(instance, cacheManagerProvider.get());
    PlaybackHistoryInjector.injectRemoteConfigReader(instance, remoteConfigReaderProvider.get());
    return instance;
  }

  /**
   * All four are lazies; the favourite DAO, and through it the database, is resolved only on first
   * use.
   */
  private ServiceTarget fillServiceTarget(ServiceTarget instance) {
    ServiceLazyInjector.injectDao(instance, DoubleCheck.lazy(favoriteDaoProvider));
    ServiceLazyInjector.injectFirstService(instance, DoubleCheck.lazy(flagStoreProvider));
    ServiceLazyInjector.injectSecondService(instance, DoubleCheck.lazy(remoteConfigReaderProvider));
    ServiceLazyInjector.injectThirdService(instance, DoubleCheck.lazy(configStoreProvider));
    return instance;
  }

  private NotificationStats fillNotificationStats(NotificationStats instance) {
    LazyMembersInjector.injectField(instance, DoubleCheck.lazy(configStoreProvider));
    return instance;
  }

  private ShortcutBadgeReceiver fillShortcutBadgeReceiver(ShortcutBadgeReceiver instance) {
    ShortcutBadgeInjector.inject(instance, uploaderProvider.get());
    return instance;
  }

  private VerticalCustomSpeedRecycleView fillSpeedRecycleView(VerticalCustomSpeedRecycleView instance) {
    RecycleViewAccessor.setTouchListener(instance, remoteConfigReaderProvider.get());
    RecycleViewAccessor.setScrollListener(instance, flagStoreProvider.get());
    return instance;
  }

  /**
   * Mixes styles: the A/B test API is resolved now, while the config store is passed as a lazy to
   * a separate overload.
   */
  private AbTestManager fillAbTestManager(AbTestManager manager) {
    AbTestInjector.inject(manager, abTestApiProvider.get());
    AbTestInjector.inject(manager, DoubleCheck.lazy(configStoreProvider));
    return manager;
  }

  private CdnReporter fillCdnReporter(CdnReporter instance) {
    CdnReporterInjector.inject(instance, configStoreProvider.get());
    CdnReporterInjector.inject(instance, remoteConfigReaderProvider.get());
    CdnReporterInjector.inject(instance, flagStoreProvider.get());
    CdnReporterInjector.inject(instance, cdnApiProvider.get());
    CdnReporterInjector.inject(instance, eventLoggerProvider.get());
    return instance;
  }

  /**
   * The user manager is passed lazily but the flag store eagerly, so only the flag store is built
   * during injection.
   */
  private TokenRefreshInterceptor fillTokenRefreshInterceptor(TokenRefreshInterceptor instance) {
    TokenRefreshInjector.injectTokenManager(instance, DoubleCheck.lazy(userManagerProvider));
    TokenRefreshInjector.injectFeatureConfig(instance, flagStoreProvider.get());
    return instance;
  }

  private UGCGuideActivity fillUgcGuideActivity(UGCGuideActivity instance) {
    UgcGuideInjector.inject(instance, remoteConfigReaderProvider.get());
    UgcGuideInjector.inject(instance, configStoreProvider.get());
    return instance;
  }

  private ResWebAction fillResWebAction(ResWebAction instance) {
    ResWebInjector.inject(instance, eventBusProvider.get());
    ResWebInjector.inject(instance, eventReporterProvider.get());
    return instance;
  }

  private UserSessionManager fillUserSessionManager(UserSessionManager instance) {
    UserSessionManagerInjector.inject(instance, userManagerProvider.get());
    return instance;
  }

  private FileDownloader fillFileDownloader(FileDownloader instance) {
    FileDownloaderInjector.inject(instance, downloaderProvider.get());
    FileDownloaderInjector.inject(instance, downloadStoreProvider.get());
    FileDownloaderInjector.inject(instance, remoteConfigReaderProvider.get());
    return instance;
  }

  /**
   * Eight eager gets. The remoteConfigProvider get alone can build the ad loader, the database,
   * the video player controller, the config store and the user manager if none exist yet.
   */
  private UserActionTarget fillUserActionTarget(UserActionTarget instance) {
    UserActionTargetInjector.inject(instance, downloadStoreProvider.get());
    UserActionTargetInjector.inject(instance, codecConfigProvider.get());
    UserActionTargetInjector.inject(instance, configStoreProvider.get());
    UserActionTargetInjector.inject(instance, remoteConfigReaderProvider.get());
    UserActionTargetInjector.inject(instance, flagStoreProvider.get());
    UserActionTargetInjector.inject(instance, remoteConfigProvider.get());
    UserActionTargetInjector.inject(instance, adCountDaoProvider.get());
    UserActionTargetInjector.inject(instance, adControllerProvider.get());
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
    WindowPlaybackServiceInjector.inject(instance, errorReporterProvider.get());
    return instance;
  }

  private BgmDownloadManager fillBgmDownloadManager(BgmDownloadManager instance) {
    BgmDownloadManagerInjector.inject(instance, downloaderProvider.get());
    return instance;
  }

  private RemoteConfigObserver fillRemoteConfigObserver(RemoteConfigObserver instance) {
    RemoteConfigObserverInjector.inject(instance, DoubleCheck.lazy(remoteConfigReaderProvider));
    return instance;
  }

  private GuideConfig fillGuideConfig(GuideConfig instance) {
    GuideConfigInjector.inject(instance, downloaderProvider.get());
    return instance;
  }

  private SameCityTabInterceptor fillSameCityTabInterceptor(SameCityTabInterceptor instance) {
    SameCityTabInterceptorInjector.inject(instance, remoteConfigReaderProvider.get());
    SameCityTabInterceptorInjector.inject(instance, flagStoreProvider.get());
    return instance;
  }

  private MaterialDownloadTask fillMaterialDownloadTask(MaterialDownloadTask instance) {
    MaterialDownloadTaskInjector.inject(instance, downloaderProvider.get());
    return instance;
  }

  /**
   * Five eager gets; the ad loader get also resolves the database wrapper it was built from.
   */
  private AdPreloadManager fillAdPreloadManager(AdPreloadManager instance) {
    AdPreloadManagerInjector.inject(instance, configStoreProvider.get());
    AdPreloadManagerInjector.inject(instance, videoPlayerControllerProvider.get());
    AdPreloadManagerInjector.inject(instance, remoteConfigReaderProvider.get());
    AdPreloadManagerInjector.inject(instance, adLoaderProvider.get());
    AdPreloadManagerInjector.inject(instance, adCacheProvider.get());
    return instance;
  }

  /**
   * Both values are deferred, so injecting this checker builds neither the config store nor the
   * remote config reader.
   */
  private AdConfigChecker fillAdConfigChecker(AdConfigChecker instance) {
    AdConfigCheckerInjector.injectConfigStore(instance, DoubleCheck.lazy(configStoreProvider));
    AdConfigCheckerInjector.injectRemoteConfigReader(instance, DoubleCheck.lazy(remoteConfigReaderProvider));
    return instance;
  }

  private AdDownloadTracker fillAdDownloadTracker(AdDownloadTracker instance) {
    AdDownloadTrackerInjector.inject(instance, DoubleCheck.lazy(downloadManagerProvider));
    return instance;
  }

  /**
   * The adEventReporterProvider get resolves the download manager, config store and remote config
   * reader behind it, so all of them are built during this injection if not already.
   */
  private AdPlaybackTracker fillAdPlaybackTracker(AdPlaybackTracker instance) {
    AdPlaybackTrackerInjector.inject(instance, videoPlayerControllerProvider.get());
    AdPlaybackTrackerInjector.inject(instance, flagStoreProvider.get());
    AdPlaybackTrackerInjector.inject(instance, adEventReporterProvider.get());
    return instance;
  }

  private CreatorEntryController fillCreatorEntryController(CreatorEntryController instance) {
    CreatorEntryControllerInjector.inject(instance, remoteConfigReaderProvider.get());
    CreatorEntryControllerInjector.inject(instance, flagStoreProvider.get());
    CreatorEntryControllerInjector.inject(instance, configStoreProvider.get());
    CreatorEntryControllerInjector.inject(instance, userManagerProvider.get());
    return instance;
  }

  private CreatorGuideActivity fillCreatorGuideActivity(CreatorGuideActivity instance) {
    CreatorGuideActivityInjector.inject(instance, remoteConfigReaderProvider.get());
    return instance;
  }

  /**
   * Declared as a non-static inner class, so each instance is bound to the enclosing AppComponent2
   * and can read its provider fields.
   */
  final class UserComponentImpl implements UserComponent {
    /**
     * These provider fields belong to the inner component and are separate from the outer
     * component's fields.
     */
    private Provider<VideoFeedRepository> videoFeedRepositoryProvider;

    private Provider<FloatingWindowManager> floatingWindowManagerProvider;

    private Provider<AdRequestHandler> adRequestHandlerProvider;

    private Provider<RequestInterceptor> requestInterceptorProvider;

    private Provider<ExperimentRepository> experimentRepositoryProvider;

    private Provider<ResponseInterceptor> responseInterceptorProvider;

    private Provider<ShortcutBadgeUpdater> shortcutBadgeUpdaterProvider;

    private Provider<GuideRepository> guideRepositoryProvider;

    private Provider<WindowPlaybackPresenter> windowPlaybackPresenterProvider;

    private Provider<WindowPlaybackModel> windowPlaybackModelProvider;

    private Provider<GuidePresenter> guidePresenterProvider;

    private Provider<PlaylistRepository> playlistRepositoryProvider;

    private Provider<ExperimentReporter> experimentReporterProvider;

    private Provider<PlaylistSyncer> playlistSyncerProvider;

    private Provider<PlaylistPresenter> playlistPresenterProvider;
  }
}
