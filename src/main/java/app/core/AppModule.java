package app.core;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;

import com.brarofen.base.config.ApiConfig;
import com.alvatix.player_guide.IPlayerGuide;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection;
import com.qualevik.premium.core.IFilterVideoPool;
import com.qualevik.premium.core.data.AppDatabase;
import com.qualevik.premium.log.utm_source.IUTMChannel;

import dagger.Lazy;

import dagger.Module;
import dagger.Provides;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app component's main module (UserSessionManager adds it with the application context). The
 * app-scope *Factory classes call its providers.
 */
@Module
public class AppModule {
  private final Context context;

  public AppModule(Context context) {
    this.context = context;
  }

  @Provides
  FavoriteDao favoriteDao(AppDatabase database) {
    return database.favoriteDao();
  }

  @Provides
  FollowGuideRecordDao followGuideRecordDao(AppDatabase database) {
    return database.followGuideRecordDao();
  }

  @Provides
  FollowRecordDao followRecordDao(AppDatabase database) {
    return database.followRecordDao();
  }

  @Provides
  SameCityDao sameCityDao(AppDatabase database) {
    return database.sameCityDao();
  }

  @Provides
  PlaybackHistoryDao playbackHistoryDao(AppDatabase database) {
    return database.playbackHistoryDao();
  }

  @Provides
  VideoRepository videoRepository(ConfigStore configStore, RemoteConfigReader remoteConfigReader) {
    return new VideoRepository(configStore, remoteConfigReader);
  }

  @Provides
  IPlayerGuide playerGuide() {
    return new PlayerGuideImpl(context);
  }

  @Provides
  ConfigStore2 configStore2() {
    return new ConfigStore2();
  }

  @Provides
  ConnectivityMonitor connectivityMonitor(ConfigStore configStore, UserManager userManager) {
    return new ConnectivityMonitor(configStore, userManager);
  }

  @Provides
  PlayerLoadControl playerLoadControl(RemoteConfigReader remoteConfigReader, FlagStore flagStore) {
    return new PlayerLoadControl();
  }

  @Provides
  AppDatabase appDatabase() {
    return Room.databaseBuilder(context, AppDatabase.class, "app.db").build();
  }

  @Provides
  EmojiDao emojiDao(AppDatabase database) {
    return database.emojiDao();
  }

  @Provides
  AdEventDao adEventDao(AppDatabase database) {
    return database.adEventDao();
  }

  @Provides
  CdnApi cdnApi(HttpClient client) {
    return createApi(client, CdnApi.class);
  }

  /** The A/B-test API (its interface is named DownloadManager). */
  @Provides
  DownloadManager abTestApi(HttpClient client) {
    return createApi(client, DownloadManager.class);
  }

  @Provides
  PlaybackApi playbackApi(HttpClient client) {
    return createApi(client, PlaybackApi.class);
  }

  @Provides
  NoCacheApi noCacheApi(HttpClient client) {
    return createApi(client, NoCacheApi.class);
  }

  /**
   * The downloader runs its connections on the app client. Download tasks reach OkDownload through
   * its singleton, so this instance becomes it; when one was already set, that one is kept.
   */
  @Provides
  OkDownload downloader(HttpClient client, RemoteConfigReader remoteConfigReader, FlagStore flagStore) {
    OkDownload okDownload = new OkDownload.Builder(context)
        .connectionFactory(new DownloadOkHttp3Connection.Factory().setBuilder(client.newBuilder()))
        .build();
    try {
      OkDownload.setSingletonInstance(okDownload);
    } catch (IllegalArgumentException alreadySet) {
      return OkDownload.with();
    }
    return okDownload;
  }

  @Provides
  AdCache adCache() {
    return new AdCacheImpl();
  }

  @Provides
  FlagStore flagStore() {
    return BooleanConfigCache.INSTANCE;
  }

  @Provides
  RemoteConfigReader remoteConfigReader() {
    return RemoteConfigCache.INSTANCE;
  }

  @Provides
  PreferencesProvider preferencesProvider() {
    return new PreferencesProviderImpl(context);
  }

  @Provides
  ConfigStore configStore(PreferencesProvider preferencesProvider, Lazy<UserManager> userManager) {
    return new UserConfigStore(preferencesProvider, userManager);
  }

  @Provides
  IUTMChannel utmChannel() {
    return new UtmReferrerChannel(context);
  }

  @Provides
  IFilterVideoPool filterVideoPool(AppDatabase database, RemoteConfigReader remoteConfigReader) {
    return new FilterVideoPool(database.filterVideoDao(), remoteConfigReader);
  }

  @Provides
  PlayedVideoRecorder playedVideoRecorder(AppDatabase database) {
    return new PlayedVideoRepository(database.playedVideoDao());
  }

  /** The search history. */
  @Provides
  ActionHandler actionHandler(AppDatabase database) {
    return new SearchHistoryRepository(context, database);
  }

  @Provides
  SyncListHelper syncListHelper() {
    return new SyncListHelper();
  }

  @Provides
  SearchRecommendApi searchRecommendApi(HttpClient client) {
    return createApi(client, SearchRecommendApi.class);
  }

  @Provides
  RecommendDataSource recommendDataSource(SearchRecommendApi api) {
    return new RecommendRepository(api);
  }

  /** The search screen's suggestions: the history and SuggestApi, asked on the API host. */
  @Provides
  HotSearchRepository suggestionsSource(HttpClient client, ActionHandler history) {
    return new SuggestionRepository(createApi(client, SuggestApi.class), history);
  }

  // The sign-in and user-made feed services of the API host; their screens only hold them so far.
  @Provides
  LoginService loginService(HttpClient client) {
    return createApi(client, LoginService.class);
  }

  @Provides
  UgcFeedApi ugcFeedApi(HttpClient client) {
    return createApi(client, UgcFeedApi.class);
  }

  // Uploader and Session declare no members; the shortcut-badge receiver only holds its uploader.
  @Provides
  Uploader uploader(ConfigStore configStore, RemoteConfigReader remoteConfigReader) {
    return new Uploader() {};
  }

  @Provides
  Session session(HttpClient client) {
    return new Session() {};
  }

  // AppComponent.getNotificationManager hands out the app's remote config.
  @Provides
  RemoteConfigReader navigator(Session session) {
    return RemoteConfigCache.INSTANCE;
  }

  @Provides
  PreloadController preloadController(FlagStore flagStore) {
    return new VideoPreloadController(flagStore);
  }

  // The app-scope Retrofit services share the app client and the API host.
  private static <T> T createApi(HttpClient client, Class<T> api) {
    return new Retrofit.Builder().client(client).baseUrl(ApiConfig.INSTANCE.getOnlineApi())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(MainThreadHandler.NETWORK_SCHEDULER))
        .build()
        .create(api);
  }

  // The ad, download-store and creator-center bindings.
  @Provides
  DownloadStore downloadStore(AppDatabase database, ConfigStore configStore, FlagStore flagStore) {
    return new DownloadCacheImpl(database, configStore, flagStore);
  }

  @Provides
  AdEventReporter adEventReporter(AdEventDao dao, ConfigStore configStore, RemoteConfigReader remoteConfig) {
    return new AdEventTracker(dao, configStore, remoteConfig);
  }

  // AdConfig2 counts downloads: the download dialog's ad positions are today's download counts.
  @Provides
  AdCountDao adCountDao(AppDatabase database) {
    return DownloadCounter::getTodayDownloadCount;
  }

  // The download dialog's controller; without a placement config it holds the defaults, which name
  // no display count.
  @Provides
  AdController adController(VideoPlayerController videoPlayerController, AdCountDao adCountDao) {
    return new DownloadDialogAdController((Application) context.getApplicationContext(), new AdConfig2(), adCountDao);
  }

  @Provides
  VideoPlayerController settingsStore() {
    return RemoteConfigCache.INSTANCE;
  }

  @Provides
  CreatorCenterLauncher creatorCenterLauncher(RemoteConfigReader remoteConfig) {
    return new CreatorCenterNavigator(remoteConfig);
  }
}
