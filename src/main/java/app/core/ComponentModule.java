package app.core;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * The app component's network module: the network monitor and the app-wide HTTP clients that the
 * app-scope APIs (AuthApi, playback, media) are built on. The user's own client is
 * UserNetworkModule's.
 */
@Module
public class ComponentModule {
  private final Context context;

  public ComponentModule(Context context) {
    this.context = context;
  }

  @Singleton
  @Provides
  AccountManager provideAccountManager() {
    return new NetworkStateMonitor(context);
  }

  @Singleton
  @Provides
  @Named("app")
  HttpClient provideHttpClient(AccountManager accountManager, RemoteConfigReader remoteConfigReader) {
    return createClientBuilder(accountManager, remoteConfigReader).build();
  }

  @Singleton
  @Provides
  @Named("media")
  HttpClient provideMediaHttpClient(AccountManager accountManager, FlagStore flagStore,
      RemoteConfigReader remoteConfigReader) {
    return createClientBuilder(accountManager, remoteConfigReader).build();
  }

  // The same chain as the user client's, without the user's token and cache.
  private HttpClient.Builder createClientBuilder(AccountManager accountManager,
      RemoteConfigReader remoteConfigReader) {
    return new HttpClient.Builder()
        .addInterceptor(new PlaceholderUrlInterceptor())
        .addInterceptor(new RequestTagInterceptor())
        .addInterceptor(new CdnHostRewriter(remoteConfigReader))
        .addInterceptor(new HttpsRewriteInterceptor(context))
        .addInterceptor(new CacheControlInterceptor(accountManager));
  }
}
