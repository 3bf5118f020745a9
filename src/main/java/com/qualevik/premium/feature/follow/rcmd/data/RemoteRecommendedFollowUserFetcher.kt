package com.qualevik.premium.feature.follow.rcmd.data

import android.content.Context
import app.core.RecommendedFollowFetcher
import app.core.RecommendedFollowUserCache
import app.core.RecommendedUserApi
import app.core.ServiceLocator
import app.core.toUserInfo
import com.qualevik.premium.feature.follow.rcmd.entity.RecommendedFollowPage
import com.qualevik.premium.feature.follow.rcmd.entity.RecommendedFollowUserLocal
import java.util.Collections
import javax.inject.Inject
import rx.Observable
import rx.schedulers.Schedulers

/**
 * Pages of recommended users for the card stack: a cold start shows the locally cached users when
 * there are any, otherwise pages come from the server. Users the viewer followed or dismissed are
 * dropped from the cache and from later pages.
 */
class RemoteRecommendedFollowUserFetcher private constructor(context: Context) : RecommendedFollowFetcher {

    interface Injector {
        fun inject(fetcher: RemoteRecommendedFollowUserFetcher)
    }

    @Inject
    lateinit var api: RecommendedUserApi

    private val cache = RecommendedFollowUserCache.getInstance(context)
    private val handledUsers: MutableSet<String> = Collections.synchronizedSet(HashSet())

    init {
        // The recommended-user API is the user component's.
        (ServiceLocator.getUserScopeInjector<Any>(context) as Injector).inject(this)
    }

    override fun fetch(page: Int, size: Int, coldStarted: Boolean): Observable<RecommendedFollowPage> {
        val remote = api.getRecommendedUser(page, size)
            .map { list ->
                val users = (list.data ?: emptyList())
                    .map { RecommendedFollowUserLocal(it.toUserInfo()) }
                    .filter { it.user.id !in handledUsers }
                RecommendedFollowPage(users, list.next_offset ?: -1)
            }
            // The users are kept until handled: the next cold start and the home's follow popup read them.
            .flatMap { fetched -> cache.cachePage(fetched).map { fetched } }
            .subscribeOn(Schedulers.io())
        if (!coldStarted || page != 0) return remote
        return cache.getCachedPage().flatMap { cached ->
            if (cached.data.isEmpty()) remote else Observable.just(cached)
        }
    }

    /** The user was followed or dismissed: it leaves the cache and is not offered again. */
    fun markUserHandled(uid: String) {
        handledUsers.add(uid)
        cache.removeUser(uid).subscribe({}, {})
    }

    companion object {
        @Volatile
        private var instance: RemoteRecommendedFollowUserFetcher? = null

        @JvmStatic
        fun getInstance(context: Context): RemoteRecommendedFollowUserFetcher =
            instance ?: synchronized(this) {
                instance ?: RemoteRecommendedFollowUserFetcher(context.applicationContext).also { instance = it }
            }
    }
}
