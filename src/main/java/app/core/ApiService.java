package app.core;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public interface ApiService {
    /**
     * Interface constant, read from ApiConfig once when the interface is first initialised.
     */
    String baseUrl = ApiUrls.getApiUrl();
    class ApiServiceFactory {

        public static ApiService create(OkHttpClient client) {
            return createWithBaseUrl(client, baseUrl);
        }

        /**
         * Retrofit rejects a base URL that does not end in "/". Rx calls run on NETWORK_SCHEDULER.
         */
        public static ApiService createWithBaseUrl(OkHttpClient client, String url) {
            return new Retrofit.Builder().client(client).baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(MainThreadHandler.NETWORK_SCHEDULER)).build()
                    .create(ApiService.class);
        }

    }

}
