package app.core;

import android.content.Context;

import androidx.room.Room;

import com.brarofen.base.config.ApiConfig;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection;
import com.qualevik.premium.core.data.AppDatabase;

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
  VideoRepository videoRepository(ConfigStore localStore, RemoteConfigReader storage) {
    return new VideoRepository(localStore, storage);
  }

  @Provides
  ConfigStore2 configStore2() {
    return new ConfigStore2();
  }

  @Provides
  ConnectivityMonitor connectivityMonitor(ConfigStore localStore, UserManager userManager) {
    return new ConnectivityMonitor(localStore, userManager);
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

  // The app-scope Retrofit services share the app client and the API host.
  private static <T> T createApi(HttpClient client, Class<T> api) {
    return new Retrofit.Builder().client(client).baseUrl(ApiConfig.INSTANCE.getOnlineApi())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(MainThreadHandler.NETWORK_SCHEDULER))
        .build()
        .create(api);
  }
}
