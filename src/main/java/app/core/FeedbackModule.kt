/*
 * Dagger module that builds the network services and repositories of the feedback feature as
 * singletons. Both Retrofit services use the OkHttpClient bound under the name app and parse JSON
 * with Gson. They point at different base URLs and subscribe on different schedulers. Each
 * repository is built on the service provided here.
 */
package app.core

import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.schedulers.Schedulers

@Module
class FeedbackModule {

    /**
     * Help-center service rooted at ZendeskConfig.helpCenterUrl, whose Rx calls are subscribed on
     * Schedulers.io().
     */
    @Singleton
    @Provides
    fun provideZendeskApi(@Named("app") okHttpClient: okhttp3.OkHttpClient): ZendeskApi {
        return Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ZendeskConfig.helpCenterUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(
                        RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(ZendeskApi::class.java)
    }

    /**
     * Binds ZendeskRepositoryImpl, built from the service above and the remote config reader, as
     * the FeedbackPresenter.
     */
    @Singleton
    @Provides
    fun provideZendeskRepository(
            zendeskApi: ZendeskApi,
            remoteConfig: RemoteConfigReader
    ): FeedbackPresenter {
        return ZendeskRepositoryImpl(zendeskApi, remoteConfig)
    }

    /**
     * Rooted at ApiUrls.getApiUrl(), and unlike the help-center service its calls are subscribed
     * on MainThreadHandler.IO.
     */
    @Singleton
    @Provides
    fun provideFeedbackApi(@Named("app") okHttpClient: okhttp3.OkHttpClient): FeedbackApi {
        return Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ApiUrls.getApiUrl())
                .addCallAdapterFactory(
                        RxJavaCallAdapterFactory.createWithScheduler(MainThreadHandler.IO))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FeedbackApi::class.java)
    }

    /**
     * Serves FeedbackRepository through FeedbackRepositoryImpl, built on the FeedbackApi provided
     * above.
     */
    @Singleton
    @Provides
    fun provideFeedbackRepository(
            feedbackApi: FeedbackApi
    ): FeedbackRepository {
        return FeedbackRepositoryImpl(feedbackApi)
    }

}
