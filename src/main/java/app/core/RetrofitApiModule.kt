/*
 * Provides three Retrofit APIs at user scope, all built on the client named "user". Two of them
 * wrap a copy of that client with longer timeouts, and the list API uses the client unchanged.
 * Every API returns RxJava Observables that subscribe on the io scheduler.
 */
package app.core

import android.content.Context
import com.alvatix.account.dagger.UserScope
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory
import retrofit2.converter.wire.WireConverterFactory
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Named

@Module
class RetrofitApiModule(private val context: Context) {

    @Provides
    @UserScope
    fun provideFileUploadApi(@Named("user") okHttpClient: HttpClient): FileUploadApi {

        // newBuilder derives a separate client, so only this API's calls get 60 seconds for
        // connect, read and write, and the injected shared client keeps its own timeouts.
        val fileUploadOkHttpClient = okHttpClient.newBuilder()
                .apply {
                    connectTimeout(60, TimeUnit.SECONDS)
                    readTimeout(60, TimeUnit.SECONDS)
                    writeTimeout(60, TimeUnit.SECONDS)
                }.build()

        // Responses are parsed as XML. With createWithScheduler(Schedulers.io()), every returned
        // Observable subscribes on the io scheduler, so callers don't have to choose one.
        return Retrofit.Builder()
                .client(fileUploadOkHttpClient)
                .baseUrl(FileUploadApi.baseUrl())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.
                        createWithScheduler(Schedulers.io()))
                .build()
                .create(FileUploadApi::class.java)

    }

    @Provides
    @UserScope
    fun provideUgcApi(@Named("user") okHttpClient: HttpClient): UGCApi {
        // This uses the same 60-second timeouts as the upload API but builds a second client of
        // its own.
        val fileUploadOkHttpClient = okHttpClient.newBuilder()
                .apply {
                    connectTimeout(60, TimeUnit.SECONDS)
                    readTimeout(60, TimeUnit.SECONDS)
                    writeTimeout(60, TimeUnit.SECONDS)
                }.build()
        return Retrofit.Builder()
                .client(fileUploadOkHttpClient)
                .baseUrl(UGCApi.getBaseUrl())
                .addConverterFactory(WireConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.
                        createWithScheduler(Schedulers.io()))
                .build()
                .create(UGCApi::class.java)
    }

    // Uses the shared client as is, without the longer timeouts
    @Provides
    @UserScope
    fun provideListRemoteApi(@Named("user") okHttpClient: HttpClient): ListRemoteApi {
        // This API shares UGCApi's base URL but has only the Wire converter, so its bodies must be
        // Wire types or types that Retrofit converts by itself.
        return Retrofit.Builder().callFactory(okHttpClient)
                .baseUrl(UGCApi.getBaseUrl())
                .addConverterFactory(WireConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.
                        createWithScheduler(Schedulers.io()))
                .build().create(ListRemoteApi::class.java)
    }
}
