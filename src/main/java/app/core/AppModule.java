package app.core;

import android.content.Context;

import com.qualevik.premium.core.data.AppDatabase;

import dagger.Module;
import dagger.Provides;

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
}
