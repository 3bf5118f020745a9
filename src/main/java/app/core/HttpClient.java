package app.core;

import okhttp3.Cache;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's HTTP client: an OkHttp client built through its own builder, on which the network
 * modules chain their interceptors. The app component provides one under @Named("app"), the user
 * component one under @Named("user"). It is handed on wherever an OkHttpClient is taken (Retrofit,
 * the realtime reporter), so it is one, passing calls and new builders to the client it wraps.
 */
public class HttpClient extends OkHttpClient {
  private final OkHttpClient client;

  HttpClient(OkHttpClient client) {
    this.client = client;
  }

  @Override
  public Call newCall(Request request) {
    return client.newCall(request);
  }

  /** A builder of a client derived from this one, for a call site that needs other timeouts. */
  @Override
  public OkHttpClient.Builder newBuilder() {
    return client.newBuilder();
  }

  public static class Builder {
    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

    public Builder addInterceptor(Interceptor interceptor) {
      builder.addInterceptor(interceptor);
      return this;
    }

    public Builder settings(ClientSettings settings) {
      builder.connectTimeout(settings.connectTimeoutSeconds, TimeUnit.SECONDS)
          .readTimeout(settings.readTimeoutSeconds, TimeUnit.SECONDS)
          .writeTimeout(settings.writeTimeoutSeconds, TimeUnit.SECONDS);
      return this;
    }

    /** The cookie jar (a PlaybackController) that keeps the user's cookies. */
    public Builder playbackController(CookieJar cookieJar) {
      builder.cookieJar(cookieJar);
      return this;
    }

    public Builder cache(Cache cache) {
      builder.cache(cache);
      return this;
    }

    /** The OkHttp builder underneath, for setup made on it (HttpHelper.enableModernTls). */
    OkHttpClient.Builder okHttpBuilder() {
      return builder;
    }

    public HttpClient build() {
      return new HttpClient(builder.build());
    }
  }
}
