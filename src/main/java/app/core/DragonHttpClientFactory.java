/*
 * Network module whose base URLs follow a runtime switch: while DragonActivity.isOnlineApi() is
 * false, both the main and the adapter URL come from ApiConfig's staging values. It also sets up
 * the interceptor chain and supplies the card router and card callback used by the mixed list.
 */
package app.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alvatix.premium.activity.DragonActivity;
import com.alvatix.util.ProductionEnv;
import com.brarofen.base.config.ApiConfig;

import okhttp3.logging.HttpLoggingInterceptor;

/** Network module that falls back to the staging APIs unless the online API is selected. */
public class DragonHttpClientFactory extends UserNetworkModule {
  public DragonHttpClientFactory(Context context, String url) {
    super(context, url);
  }

  @NonNull
  @Override
  protected String getOnlineApiUrl() {
    // The switch is read on every call, so flipping it affects every URL resolved afterwards.
    return DragonActivity.isOnlineApi() ? super.getOnlineApiUrl() : ApiConfig.INSTANCE.getStagingApi();
  }

  @NonNull
  @Override
  protected String getAdapterApiUrl() {
    return DragonActivity.isOnlineApi()? super.getAdapterApiUrl() : ApiConfig.INSTANCE.getStagingAdapterApi();
  }

  @NonNull
  @Override
  protected HttpClient.Builder configureClientBuilder(
      HttpClient.Builder builder,
      UserManager userManager,
      AccountManager monitor,
      RemoteConfigReader config) {
    // Interceptors are added in this order. The logging interceptor, when present, is added after
    // all of them.
    builder
        .addInterceptor(new PlaceholderUrlInterceptor())
        .addInterceptor(new RequestTagInterceptor())
        .addInterceptor(new CdnHostRewriter(config))
        .addInterceptor(new HttpsRewriteInterceptor(getContext()))
        .addInterceptor(new SelfDomainInterceptor(getContext(), monitor, config))
        .addInterceptor(new CacheControlInterceptor(monitor))
        .addInterceptor(new TokenRefreshInterceptor(userManager))
        .addInterceptor(new WarningCacheInterceptor(this));
    // BASIC logging records only request and response lines, and is added only when ProductionEnv
    // allows logging.
    if (ProductionEnv.isLoggable()) {
      HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
      logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
      builder.addInterceptor(logging);
    }
    return builder;
  }

  @NonNull
  @Override
  protected CardViewHolderFactory createCardViewHolderFactory(HttpClient client, FlagStore manager) {
    // The router gets the same client that sends its click logs and the flag store passed in here.
    return new MixedListIntentRouter(client, manager);
  }

  @NonNull
  @Override
  protected CardDataCallback createCardHandler() {
    return new CardHashFilter(getContext());
  }
}
