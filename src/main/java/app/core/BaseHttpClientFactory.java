package app.core;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Base of the app component's network modules: the context, the network monitor and the start of
 * the app-wide HTTP clients' interceptor chain, which subclasses extend.
 */
public class BaseHttpClientFactory {
  private final Context context;

  public BaseHttpClientFactory(Context context) {
    this.context = context;
  }

  protected Context getContext() {
    return context;
  }

  /** Placeholder URLs are filled first; the cache control follows the monitor's network state. */
  @NonNull
  protected HttpClient.Builder configureClientBuilder(
      HttpClient.Builder builder, AccountManager monitor, RemoteConfigReader config) {
    return builder
        .addInterceptor(new PlaceholderUrlInterceptor())
        .addInterceptor(new CacheControlInterceptor(monitor));
  }

  @NonNull
  protected AccountManager createNetworkMonitor() {
    return new NetworkStateMonitor(context);
  }
}
