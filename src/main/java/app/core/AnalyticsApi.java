/*
 * Declares two Retrofit GET endpoints that report video plays and exposures as RxJava Observables,
 * and a factory that binds them to an OkHttp client and a base URL. Both factory methods end in
 * createWithBaseUrl, so every API built here subscribes its calls on MainThreadHandler.scheduler.
 */
package app.core;

import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface AnalyticsApi {
  @GET("/video/play")
  Observable<Void> reportPlay(@Query("vid") String videoId,
      @Query("feedSourceId") String algorithm,
      @Query("specialId") String specialId,
      @Query("url") String url, @Query("pos") String pos, @Query("play") long playDuration,
      @Query("playPercent") int playPercent,
      @QueryMap Map<String, String> customEventMap);

  /**
   * With encoded = true Retrofit inserts videoIds into the query exactly as given, so the caller
   * must escape any reserved characters itself.
   */
  @GET("/video/exposure")
  Observable<Void> reportExposure(@Query(value = "vids", encoded = true) String videoIds);

  class Factory {
    public static AnalyticsApi create(OkHttpClient httpClient) {
      return createWithBaseUrl(httpClient, "http://stats.service.example");
    }

    public static AnalyticsApi createWithBaseUrl(OkHttpClient httpClient, String baseUrl) {
      // Calls are subscribed on MainThreadHandler.scheduler instead of the subscriber's thread.
      return new Retrofit.Builder()
          .client(httpClient)
          .baseUrl(baseUrl)
          .addCallAdapterFactory(
              RxJavaCallAdapterFactory.createWithScheduler(MainThreadHandler.scheduler))
          .build()
          .create(AnalyticsApi.class);
    }
  }
}
