/*
 * Declares the Retrofit endpoints that fetch share links, plus a factory that turns an
 * OkHttpClient into a working client for them. Both endpoints are GET requests. Their arguments
 * become query parameters, and Gson parses the response into SharelinkResponse, which is delivered
 * as an RxJava Observable.
 */
package app.core;

import com.alvatix.premium.share.request.SharelinkResponse;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public interface ApiService {
    /**
     * Interface fields are implicitly static and final. The URL is therefore read from ApiUrls
     * once, when the interface is first initialized, and later changes are not seen.
     */
    String baseUrl = ApiUrls.getApiUrl();

    /**
     * The share link of a video, topic or other entity, with the text and picture flag it is
     * shared with.
     */
    @GET("v1/share/link")
    Observable<SharelinkResponse> getShareLink(@Query("entity_type") String entityType, @Query("from") String from,
            @Query("entity_id") String entityId, @Query("text") String text, @Query("with_pic") int withPic,
            @Query("share_type") String shareType, @Query("social_user_id") String socialUserId,
            @Query("user_name") String userName, @Query("user_icon_url") String userIconUrl);

    /**
     * The share link of a user page.
     */
    @GET("v1/share/user_link")
    Observable<SharelinkResponse> getUserShareLink(@Query("from") String from, @Query("entity_type") String entityType,
            @Query("social_user_id") String socialUserId, @Query("share_type") String shareType);

    class ApiServiceFactory {

        public static ApiService create(OkHttpClient client) {
            return createWithBaseUrl(client, baseUrl);
        }

        public static ApiService createWithBaseUrl(OkHttpClient client, String url) {
            // Each call builds a new Retrofit instance. Retrofit rejects a base URL whose path
            // does not end in a slash, and the relative endpoint paths are resolved against it.
            // Calls are subscribed on NETWORK_SCHEDULER through the call adapter.
            return new Retrofit.Builder().client(client).baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(MainThreadHandler.NETWORK_SCHEDULER)).build()
                    .create(ApiService.class);
        }

    }

}
