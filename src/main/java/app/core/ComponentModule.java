package app.core;

import android.content.Context;

import androidx.annotation.NonNull;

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
public class ComponentModule extends BaseHttpClientFactory {

  public ComponentModule(Context context) {
    super(context);
  }

  @Singleton
  @Provides
  AccountManager provideAccountManager() {
    return createNetworkMonitor();
  }

  @Singleton
  @Provides
  @Named("app")
  HttpClient provideHttpClient(AccountManager accountManager, RemoteConfigReader remoteConfigReader) {
    return configureClientBuilder(new HttpClient.Builder(), accountManager, remoteConfigReader).build();
  }

  @Singleton
  @Provides
  @Named("media")
  HttpClient provideMediaHttpClient(AccountManager accountManager, FlagStore flagStore,
      RemoteConfigReader remoteConfigReader) {
    return configureClientBuilder(new HttpClient.Builder(), accountManager, remoteConfigReader).build();
  }

  /** The same chain as the user client's, without the user's token and cache. */
  @NonNull
  @Override
  protected HttpClient.Builder configureClientBuilder(HttpClient.Builder builder,
      AccountManager accountManager, RemoteConfigReader remoteConfigReader) {
    return builder
        .addInterceptor(new PlaceholderUrlInterceptor())
        .addInterceptor(new RequestTagInterceptor())
        .addInterceptor(new CdnHostRewriter(remoteConfigReader))
        .addInterceptor(new HttpsRewriteInterceptor(getContext()))
        .addInterceptor(new CacheControlInterceptor(accountManager));
  }
}
