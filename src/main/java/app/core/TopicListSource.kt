package app.core

import android.content.Context
import com.alvatix.exoplayer.impl.Topic
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.wire.WireConverterFactory
import rx.Observable

/**
 * The topics of the topic service's timeline (its suggested topics), paged by cursor: a page
 * starts at the cursor (the offset the previous page named; "" or "0" for the first) and names the
 * next one, or none after the last.
 */
class TopicListSource(context: Context) : ListSource {

    private val api: TopicApi = Retrofit.Builder()
        .callFactory(OkHttpClient())
        .baseUrl(TopicApi.getOnlineApiUrl())
        .addConverterFactory(WireConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(MainThreadHandler.scheduler))
        .build().create(TopicApi::class.java)

    /** source names the list asking; the service's timeline is the same for each. */
    override fun fetchPage(cursor: String, pageSize: Int, source: Int): Observable<TopicPagedList> =
        api.getSuggestCache(cursor.toIntOrNull() ?: 0, pageSize).map { page ->
            TopicPagedList(
                page.data.filter { it.id != null && !it.name.isNullOrEmpty() }
                    .map { Topic(it.id, it.name, it.display) },
                page.next_offset?.takeIf { it > 0 && page.data.isNotEmpty() },
                null
            )
        }
}
