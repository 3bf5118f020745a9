/*
 * Builds the app's HTTP client: after the base factory's own interceptors come tagging, CDN host,
 * HTTPS, token refresh and self-domain interceptors, then optional BASIC logging and modern TLS
 * settings on the underlying OkHttp builder. It supplies NetworkStateMonitor as the monitor handed
 * around as AccountManager.
 */
package app.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alvatix.util.ProductionEnv;

import okhttp3.logging.HttpLoggingInterceptor;

public class PhoenixHttpClientFactory extends BaseHttpClientFactory {

  public PhoenixHttpClientFactory(Context context) {
    super(context);
  }

  @NonNull
  @Override
  protected HttpClient.Builder configureClientBuilder(
      HttpClient.Builder base, AccountManager monitor, RemoteConfigReader config) {
    // The base configuration runs first, so its interceptors come before these.
    HttpClient.Builder builder =
        super.configureClientBuilder(base, monitor, config)
            .addInterceptor(new RequestTagInterceptor())
            .addInterceptor(new CdnHostRewriter(config))
            .addInterceptor(new HttpsRewriteInterceptor(getContext()))
            .addInterceptor(new TokenRefreshInterceptor(getContext()))
            .addInterceptor(new SelfDomainInterceptor(getContext(), monitor, config));
    if (ProductionEnv.isLoggable()) {
      HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
      logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
      builder.addInterceptor(logging);
    }
    // Applied after every interceptor, directly on the wrapped OkHttp builder.
    HttpHelper.enableModernTls(builder.okHttpBuilder());
    return builder;
  }

  @NonNull
  @Override
  protected AccountManager createNetworkMonitor() {
    return new NetworkStateMonitor(getContext());
  }
}
