package app.core

import com.landatec.em.api.proto.MessagePagedList
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.wire.WireConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

/**
 * The message center's service: the signed-in user's messages (notifications), a page at a time,
 * which MessageCardConverter turns into cards.
 */
interface MessageApi {
    companion object urls {
        fun apiUrl(): String = VideoRules.getApiUrl() + "/em-message/"

        /** Built on the "user" client, which signs the request with the session. */
        @JvmStatic
        fun create(client: HttpClient): MessageApi = Retrofit.Builder()
            .callFactory(client)
            .baseUrl(apiUrl())
            .addConverterFactory(WireConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(MainThreadHandler.scheduler))
            .build()
            .create(MessageApi::class.java)
    }

    /** A page of messages from offset (none for the first page); next_offset -1 ends the list. */
    @GET("list")
    fun listMessages(@Query("offset") offset: String?, @Query("limit") limit: Int): Observable<MessagePagedList>
}
