/*
 * Builds the per-user network stack and the list-screen objects that sit on it. First,
 * provideUserHttpClient builds a client with a per-user disk cache and an interceptor chain, and
 * keeps it and the AccountManager in instance fields. The Retrofit services, the analytics API and
 * the card objects are then built on that named client. The module also hands itself to
 * WarningCacheInterceptor as its CacheUpdater, and update re-sends a request through the stored
 * client. Protected hooks let a subclass change base URLs, interceptors, card factories, the card
 * handler and the loader.
 */
package app.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.alvatix.account.dagger.UserScope;
import com.brarofen.base.config.ApiConfig;

import dagger.Module;
import dagger.Provides;

import java.io.File;

import javax.inject.Named;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.wire.WireConverterFactory;

@Module
public class UserNetworkModule implements WarningCacheInterceptor.CacheUpdater {
	private final Context context;
	private final String userId;
	/**
	 * Set only by provideUserHttpClient; while it is still null, update does nothing.
	 */
	private HttpClient userHttpClient;
	/**
	 * AccountManager from the latest provideUserHttpClient call; update checks its connection
	 * state before re-sending a request.
	 */
	private AccountManager userSession;
	/**
	 * Static, so it is shared by every instance for the same user in the process; see provideCache.
	 */
	private static Cache cache;
	/**
	 * The directory that the static cache was built for; provideCache compares the requested path
	 * against it to decide whether to rebuild.
	 */
	private static File cacheDir;

	public UserNetworkModule(final Context context, final String userId) {
		this.context = context;
		this.userId = userId;
	}

	protected Context getContext() {
		return context;
	}

	@UserScope
	@Provides
	PlaybackController providePlaybackController() {
		return new PlaybackController(new PersistentCookieStore(context));
	}

	@Provides
	@UserScope
	@Named("user")
	HttpClient provideUserHttpClient(UserManager userManager, AccountManager accountManager, PlaybackController playbackController, RemoteConfigReader remoteConfigReader) {
		// Stored because update reads the session outside of injection, along with the client
		// assigned just below.
		userSession = accountManager;
		// The cache directory always uses this module's userId.
		userHttpClient = configureClientBuilder(new HttpClient.Builder().settings(ClientSettings.DEFAULT).cache(provideCache(context, userId)).playbackController(playbackController), userManager, accountManager, remoteConfigReader).build();
		return userHttpClient;
	}

	@NonNull
	protected HttpClient.Builder configureClientBuilder(HttpClient.Builder clientBuilder, UserManager userManager, AccountManager accountManager, RemoteConfigReader remoteConfigReader) {
		// The interceptors are added in this fixed order, and the warning cache interceptor, added
		// last, receives this module as its updater; whatever builder this hook returns is the one
		// provideUserHttpClient builds.
		clientBuilder
				   .addInterceptor(new PlaceholderUrlInterceptor())
				   .addInterceptor(new RequestTagInterceptor())
				   .addInterceptor(new CdnHostRewriter(remoteConfigReader))
				   .addInterceptor(new HttpsRewriteInterceptor(getContext()))
				   .addInterceptor(new CacheControlInterceptor(accountManager))
				   .addInterceptor(new TokenRefreshInterceptor(userManager))
				   .addInterceptor(new WarningCacheInterceptor(this));
		return clientBuilder;
	}

	// Re-sends the request through the user client in the background when the account allows it.
	@Override
	public final void update(Request request) {
		// Both fields are set only once provideUserHttpClient has run, so any request arriving
		// before that is dropped.
		if (userHttpClient != null && userSession != null) {
			// Without a network connection the background re-send is skipped.
			if (!userSession.isConnected()) {
				return;
			}
			Call call = userHttpClient.newCall(request);
			// The call is queued asynchronously through the Firebase Performance wrapper, with
			// ResponseDrainer taking the response, so update returns without waiting for the
			// network.
			FirebasePerfOkHttpClient.enqueue(call,HttpHelper.ResponseDrainer.INSTANCE);
		}
	}

	@UserScope
	@Provides
	FeedService provideAdapterService(@Named("user") HttpClient client) {
		// Built on the named user client, so its requests pass through the per-user cache and
		// interceptors. The base URL comes from the overridable getAdapterApiUrl, bodies go
		// through ProtoConverterFactory with the module's Context, and Rx calls subscribe on
		// MainThreadHandler.SCHEDULER by default.
		return new Retrofit.Builder().client(client)
				.baseUrl(getAdapterApiUrl())
				.addConverterFactory(ProtoConverterFactory.create(getContext()))
				.addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(MainThreadHandler.SCHEDULER))
				.build().create(FeedService.class);
	}

	@NonNull
	protected String getAdapterApiUrl() {
		return ApiConfig.INSTANCE.getOnlineAdapterApi();
	}

	@UserScope
	@Provides
	RecommendationConfig provideOnlineService(@Named("user") HttpClient httpClient) {
		// Uses the same client and scheduler as the adapter service, but with the online API base
		// URL and the Wire converter.
		return new Retrofit.Builder().client(httpClient)
				.baseUrl(getOnlineApiUrl())
				.addConverterFactory(WireConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(MainThreadHandler.SCHEDULER))
				.build().create(RecommendationConfig.class);
	}

	@NonNull
	protected String getOnlineApiUrl() {
		return ApiConfig.INSTANCE.getOnlineApi();
	}

	@UserScope
	@Provides
	AnalyticsApi provideCoreService(@Named("user") HttpClient client) {
		return AnalyticsApi.Factory.create(client);
	}

	@UserScope
	@Provides
	ExposureReporter2 provideCoreStore(AnalyticsApi analyticsApi) {
		return new ExposureReporter2(analyticsApi);
	}

	@UserScope
	@Provides
	CardViewHolderFactory provideCardViewHolderFactory(@Named("user") HttpClient client, FlagStore flagStore) {
		return createCardViewHolderFactory(client, flagStore);
	}

	@NonNull
	protected CardViewHolderFactory createCardViewHolderFactory(HttpClient client, FlagStore flagStore) {
		// The base hook ignores the client and flag store and returns a new
		// CardViewHolderRegistry; provideExposureListener later hands back this same object as the
		// exposure listener.
		return new CardViewHolderRegistry();
	}

	@UserScope
	@Provides
	ListPageCache provideDataSource() {
		return new MemoryListCache();
	}

	@UserScope
	@Provides
	CardDataCallback provideCardHandler() {
		return createCardHandler();
	}

	@NonNull
	protected CardDataCallback createCardHandler() {
		// Default handler: decorateCard returns the card unchanged, and both load callbacks do
		// nothing.
		return new CardDataCallback() {

			@NonNull
			@Override
			public Card decorateCard(@NonNull Card card) {
				return card;
			}

			@Override
			public void onLoadSuccess(String position) {

			}

			@Override
			public void onLoadError(String position) {

			}
		};
	}

	@UserScope
	@Provides
	AggregateDataSource provideLoader(MixedListPageSource source, RecommendationConfig recommendationConfig, ConfigStore2 configStore2) {
		return createLoader(source, recommendationConfig, configStore2);
	}

	@NonNull
	protected AggregateDataSource createLoader(MixedListPageSource source, RecommendationConfig recommendationConfig, ConfigStore2 configStore2) {
		return new DefaultAggregateDataSource(context, recommendationConfig, source, configStore2);
	}

	@UserScope
	@Provides
	AccountBinder provideListFactory(RecommendationConfig recommendationConfig, UserManager userManager, AccountStateListener accountStateListener) {
		return new DefaultAccountBinder(recommendationConfig, userManager, accountStateListener);
	}

	@UserScope
	@Provides
	AdapterFactory.ExposureListener provideExposureListener(CardViewHolderFactory viewHolderFactory) {
		// The view-holder factory is returned as is, so the exposure listener and the card
		// view-holder factory are a single object.
		return viewHolderFactory;
	}

	/**
	 * Synchronized so that concurrent first calls build only one cache. Later calls return that
	 * cache while they resolve to the same directory, and build a new one otherwise.
	 */
	public synchronized static Cache provideCache(Context context, String userId) {
		// For a userId of 42, the path is the app cache directory followed by u_42/okhttp.
		File userCacheDir = new File(new File(context.getCacheDir(), "u_" + userId), "okhttp");
		// A cache is built only when none exists yet or the requested user's directory differs, so
		// a call for another user replaces the static cache for every later caller.
		if (cache == null || !userCacheDir.equals(cacheDir)) {
			cacheDir = userCacheDir;
			// The size limit is 20 * 1024 * 1024 = 20,971,520 bytes.
			cache = new Cache(userCacheDir, 20 * 1024 * 1024);
			// The proxy returned by install replaces the plain Cache in the static field, so this
			// call and every later cached call return the proxy.
			cache = InternalCacheProxy.Installer.install(cache);
		}
		return cache;
	}
}
